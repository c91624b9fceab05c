/*
 * Stand-in for the framework library (com.norletor.commonframework), which no registry serves.
 * Written from its callers in this project.
 */
package com.norletor.commonframework;

import android.content.Context;
import android.provider.Settings;

public class SMARTPersistenceStorage {

    static final String MODULE_TYPE = "smart_module_type";

    /**
     * The compute module installed in the board, as stored by the platform; null when none is.
     */
    public static String getModuleType(Context context) {
        return Settings.Global.getString(context.getContentResolver(), MODULE_TYPE);
    }
}
