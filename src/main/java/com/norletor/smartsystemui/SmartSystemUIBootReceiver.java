/*
 * Starts SmartSystemUIService each time a broadcast reaches this receiver. onReceive does not
 * check the intent's action, so the receiver's declaration decides which broadcasts trigger it.
 */
package com.norletor.smartsystemui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SmartSystemUIBootReceiver extends BroadcastReceiver {

    private static final String TAG = "SmartSystemUIService";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, SmartSystemUIService.class);
        context.startService(serviceIntent);
    }
}
