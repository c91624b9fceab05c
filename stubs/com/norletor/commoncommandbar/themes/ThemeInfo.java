/*
 * Stand-in for the command bar client library (com.norletor.commoncommandbar), which no registry
 * serves. Written from its callers in this project.
 */
package com.norletor.commoncommandbar.themes;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Message;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A bar theme: a name and the colours of its attributes, read from the app's theme style of that
 * name. Message 203 names the theme in its data under KEY_THEME (a manifest name such as "dark",
 * or a style name).
 */
public class ThemeInfo {

    public static final String KEY_THEME = "command_bar_theme";

    private static final String[] ATTRIBUTES = {
            "ccbBackgroundColor",
            "ccbDividersColor",
            "ccbIconsDefaultColor",
            "ccbIconsDisabledColor",
            "ccbIconsSelectedColor",
            "ccbIconsSelectedBackgroundColor"
    };

    private final String name;
    private final Map<String, Integer> colors = new LinkedHashMap<>();

    private ThemeInfo(String name) {
        this.name = name;
    }

    /**
     * The colour of a theme attribute, 0 (transparent) when the theme does not set it.
     */
    public int getAttributeColor(String attributeName) {
        Integer color = colors.get(attributeName);
        return color == null ? 0 : color;
    }

    /**
     * The theme a 203 message names, or null when it names none the app has.
     */
    public static ThemeInfo parseThemeMessage(Context context, Message msg) {
        Bundle data = msg.getData();
        String theme = data.getString(KEY_THEME);
        if (theme == null) {
            return null;
        }
        String style = ThemeValues.standartThemesFromManifest.containsKey(theme)
                ? ThemeValues.standartThemesFromManifest.get(theme) : theme;
        ThemeInfo themeInfo = new ThemeInfoBuilder(style).buildFromResources(context);
        return themeInfo.colors.isEmpty() ? null : themeInfo;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ThemeInfo{" + name);
        for (Map.Entry<String, Integer> entry : colors.entrySet()) {
            sb.append(", ").append(entry.getKey()).append('=').append(String.format("#%08X", entry.getValue()));
        }
        return sb.append('}').toString();
    }

    public static class ThemeInfoBuilder {
        private final String name;

        public ThemeInfoBuilder(String name) {
            this.name = name;
        }

        /**
         * Reads the colours that the app's style of this name sets for the theme attributes.
         */
        public ThemeInfo buildFromResources(Context context) {
            ThemeInfo themeInfo = new ThemeInfo(name);
            Resources resources = context.getResources();
            String packageName = context.getPackageName();
            int style = resources.getIdentifier(name, "style", packageName);
            if (style == 0) {
                return themeInfo;
            }
            for (String attribute : ATTRIBUTES) {
                int attr = resources.getIdentifier(attribute, "attr", packageName);
                if (attr == 0) {
                    continue;
                }
                TypedArray values = context.obtainStyledAttributes(style, new int[]{attr});
                if (values.hasValue(0)) {
                    themeInfo.colors.put(attribute, values.getColor(0, 0));
                }
                values.recycle();
            }
            return themeInfo;
        }
    }
}
