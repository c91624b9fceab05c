/*
 * Stand-in for the command bar client library (com.norletor.commoncommandbar), which no registry
 * serves. Written from its callers in this project.
 */
package com.norletor.commoncommandbar.ipc;

public class IPCValues {

    /**
     * Values of an activity's command bar behaviour in its manifest: hidden, or shown minimized
     * (hidden with the minimize button shown). Any other value shows the bar.
     */
    public static class BehaviorManifestValues {
        public static final String HIDE = "hide";
        public static final String MINIMIZE = "minimize";
    }
}
