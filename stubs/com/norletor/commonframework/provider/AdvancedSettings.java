/*
 * Stand-in for the framework library (com.norletor.commonframework), which no registry serves.
 * Written from its callers in this project.
 */
package com.norletor.commonframework.provider;

import android.content.Context;
import android.provider.Settings;

public class AdvancedSettings {

    private static final String SHARE_DATA_USAGE = "smart_share_data_usage";

    /**
     * The user's choice to share usage data, or the default when they made none.
     */
    public static boolean isShareDataUsageEnabled(Context context, boolean defaultValue) {
        return Settings.Global.getInt(context.getContentResolver(), SHARE_DATA_USAGE, defaultValue ? 1 : 0) == 1;
    }
}
