/*
 * Stand-in for the command bar client library (com.norletor.commoncommandbar), which no registry
 * serves. Written from its callers in this project.
 */
package com.norletor.commoncommandbar.themes;

import java.util.HashMap;
import java.util.Map;

public class ThemeValues {

    /**
     * Theme names an app gives in its manifest, to the theme styles that define them.
     */
    public static final Map<String, String> standartThemesFromManifest = new HashMap<>();

    static {
        standartThemesFromManifest.put("dark", "CCBThemeDark");
        standartThemesFromManifest.put("light", "CCBThemeLight");
    }
}
