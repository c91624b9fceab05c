/*
 * Stand-in for the framework library (com.norletor.commonframework), which no registry serves.
 * Written from its callers in this project.
 */
package com.norletor.commonframework.beta;

import android.content.Context;
import android.provider.Settings;

public class BetaFeatureHelper {

    private static final String PREFIX = "smart_beta_feature_";

    /**
     * A beta feature is on only where its setting is set to 1.
     */
    public static boolean isFeatureEnabled(Context context, String featureName) {
        return Settings.Global.getInt(context.getContentResolver(), PREFIX + featureName, 0) == 1;
    }
}
