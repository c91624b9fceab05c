/*
 * Base receiver for tool up, down and all-down broadcasts. Its final onReceive dispatches on the
 * action to one of three abstract hooks that subclasses implement. The static helpers read the
 * tool ID and pen location extras; the toast service and ToastsManager also use getToolID on
 * intents that carry copies of these extras.
 */
package com.norletor.penpicker.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.norletor.boardtoolid.ToolID;

/**
 * Abstract class for handling broadcasts for tool up and down intents. When you create a subclass
 * don't forget to register/unregister it.
 */
public abstract class ToolBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "ToolBroadcastReceiver";

    /**
     * The three action strings are built from this prefix and are the only actions register()
     * subscribes to.
     */
    public static final String BROADCAST_PREFIX = "com.norletor.tool.tool";
    public static final String BROADCAST_UP = BROADCAST_PREFIX + ".UP";
    public static final String BROADCAST_DOWN = BROADCAST_PREFIX + ".DOWN";
    public static final String BROADCAST_DOWN_ALL = BROADCAST_PREFIX + ".ALL_DOWN";

    public static final String EXTRA_PEN_LOCATION = "penLocation";
    public static final String EXTRA_TOOL_ID = "toolId";

    /**
     * Register receiver with pre-defined intent filter.
     *
     * @param context context.
     */
    public void register(Context context) {
        IntentFilter toolFilter = new IntentFilter();
        toolFilter.addAction(BROADCAST_UP);
        toolFilter.addAction(BROADCAST_DOWN);
        toolFilter.addAction(BROADCAST_DOWN_ALL);
        // Registers through the Context rather than LocalBroadcastManager, so the receiver gets
        // broadcasts sent through the Context, unlike the toast receiver in ToastsManager.
        context.registerReceiver(this, toolFilter);
    }

    /**
     * Unregister receiver.
     *
     * @param context context.
     */
    public void unregister(Context context) {
        // Context.unregisterReceiver throws IllegalArgumentException if this receiver is not
        // registered, so calls must pair with register().
        context.unregisterReceiver(this);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive " + intent.getAction());
        // An action matching none of the three is ignored; the all-down hook gets only the
        // context, not the intent.
        if (intent.getAction().equals(BROADCAST_UP)) {
            onToolUpReceived(context, intent);
        } else if (intent.getAction().equals(BROADCAST_DOWN)) {
            onToolDownReceived(context, intent);
        } else if (intent.getAction().equals(BROADCAST_DOWN_ALL)) {
            onAllToolsDownReceived(context);
        }
    }

    protected abstract void onToolUpReceived(Context context, Intent intent);

    protected abstract void onToolDownReceived(Context context, Intent intent);

    protected abstract void onAllToolsDownReceived(Context context);

    /**
     * Setting the class loader lets the ToolID parcelable unmarshal; the result is null when the
     * extra is absent.
     */
    public static ToolID getToolID(Intent intent) {
        intent.setExtrasClassLoader(ToolID.class.getClassLoader());
        return intent.getParcelableExtra(EXTRA_TOOL_ID);
    }

    /**
     * Defaults to 0 when absent; ToastsManager then gets a negative left edge and centers the
     * toast.
     */
    public static int getToolLocation(Intent intent) {
        return intent.getIntExtra(EXTRA_PEN_LOCATION, 0);
    }

}
