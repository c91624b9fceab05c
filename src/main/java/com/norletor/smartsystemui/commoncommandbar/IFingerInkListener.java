package com.norletor.smartsystemui.commoncommandbar;

/**
 * When user enable/disable finger ink
 */
public interface IFingerInkListener {

     /**
      * enabled is the new state. Only calls with isToggleChanged set are reported to analytics.
      */
     void onFingerInkEnable(boolean enabled, boolean isToggleChanged);
}
