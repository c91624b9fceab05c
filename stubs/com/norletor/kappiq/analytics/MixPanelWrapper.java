/*
 * Plain stand-in for the analytics library (com.norletor.kappiq) and the analytics service it
 * reports to: it logs each event with its resolved names and sends nothing.
 */
package com.norletor.kappiq.analytics;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.util.Pair;

public class MixPanelWrapper {

    private static final String TAG = "MixPanelWrapper";

    public static void initializeCommonData(Context context) {
        Log.i(TAG, "common data: model=" + Build.MODEL + ", package=" + context.getPackageName());
    }

    public static void track(Context context, int eventNameId) {
        Log.i(TAG, "event: " + context.getString(eventNameId));
    }

    public static void track(Context context, int eventNameId, Pair<Integer, Object>[] properties) {
        StringBuilder sb = new StringBuilder("event: ").append(context.getString(eventNameId));
        for (Pair<Integer, Object> property : properties) {
            sb.append(", ").append(context.getString(property.first)).append('=').append(property.second);
        }
        Log.i(TAG, sb.toString());
    }
}
