/*
 * Plain stand-in for the analytics library (com.norletor.kappiq) and the analytics service it
 * reports to: it logs each event with its resolved names and sends nothing.
 */
package com.norletor.kappiq.analytics;

public class MixPanelFormatter {

    /**
     * The module type as analytics shows it: "None" where no module is installed.
     */
    public static String formatModuleType(String moduleType) {
        return moduleType == null || moduleType.isEmpty() ? "None" : moduleType;
    }
}
