/*
 * Stand-in for the framework library (com.norletor.commonframework), which no registry serves.
 * Written from its callers in this project.
 */
package com.norletor.commonframework.ccb;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

public class CCBSettings {

    private static final Uri PACKAGE_URI = Uri.parse("content://com.norletor.ccb.settings/package");
    private static final String PACKAGE_ENABLED = "PACKAGE_ENABLED";
    private static final String CCB_SYSTEM_SETTING = "smart_ccb_system_enabled";

    /**
     * Asks the command bar settings provider whether the bar is on for a package; true when the
     * provider has no answer.
     */
    public static boolean isPackageEnabled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return true;
        }
        try (Cursor cursor = context.getContentResolver().query(
                Uri.withAppendedPath(PACKAGE_URI, packageName), null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // The provider's cell holds a Boolean, which reads back as "true" or "false".
                return Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow(PACKAGE_ENABLED)));
            }
        }
        return true;
    }

    /**
     * Whether the command bar system feature is on; off until set.
     */
    public static boolean getCCBSystemSetting(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), CCB_SYSTEM_SETTING, 0) == 1;
    }

    public static void setCCBSystemSetting(Context context, boolean enabled) {
        Settings.Global.putInt(context.getContentResolver(), CCB_SYSTEM_SETTING, enabled ? 1 : 0);
    }
}
