/*
 * Turns the system's user-foreground and user-background broadcasts into callbacks on subscribed
 * listeners. register must run first to attach the receiver, and unregister detaches it and queues
 * the clearing of the listener set. Listener changes and notifications are all posted to one
 * handler, so the set is only touched on that handler's thread. A foreground callback is delayed
 * by 500 ms and tagged with this observer as its token, so a background broadcast inside that
 * window cancels it.
 */
package com.norletor.smartsystemui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashSet;

public class UserObserver {

    private final static String TAG = "UserObserver";
    private final static boolean DEBUG = true;

    /**
     * Created with no looper argument, so it binds to the looper of the thread that first loads
     * this class. It is shared by every instance; the per-instance token is what keeps one
     * observer's removals from touching another's messages.
     */
    private static final Handler uiHandler = new Handler();
    private static final IntentFilter intentFilter = new IntentFilter();

    /**
     * Held weakly. Once the context is collected, register and unregister return without doing
     * anything.
     */
    private WeakReference<Context> mContext;

    private BroadcastReceiver broadcastReceiver;

    /**
     * Being a set, it calls a listener that was subscribed twice only once per event.
     */
    private HashSet<UserSwitchListener> listeners = new HashSet<>();

    static {
        intentFilter.addAction(Intent.ACTION_USER_BACKGROUND);
        intentFilter.addAction(Intent.ACTION_USER_FOREGROUND);
    }

    public interface UserSwitchListener {
        void onCurrentUserOn();

        void onCurrentUserOff();
    }

    public UserObserver(Context context) {
        mContext = new WeakReference<>(context);
    }

    public void register() {
        if (DEBUG) Log.d(TAG, "register");

        Context context = mContext.get();
        if (context == null) return;

        // The null check means repeated register calls attach only one receiver.
        if (broadcastReceiver == null) {
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (Intent.ACTION_USER_FOREGROUND.equals(intent.getAction())) {
                        notifyListenersOn();
                    } else if (Intent.ACTION_USER_BACKGROUND.equals(intent.getAction())) {
                        notifyListenersOff();
                    }
                }
            };

            context.registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    public void unregister() {
        if (DEBUG) Log.d(TAG, "unregister");

        Context context = mContext.get();
        if (context == null) return;

        if (broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
            // The clear is posted rather than run directly, so it happens after any subscribe or
            // unsubscribe already queued.
            uiHandler.post(()-> listeners.clear());
        }
    }

    public void subscribe(UserSwitchListener listener) {
        if (DEBUG) Log.d(TAG, "subscribe " + listener);
        uiHandler.post(()-> listeners.add(listener));
    }

    public void unsubscribe(UserSwitchListener listener) {
        if (DEBUG) Log.d(TAG, "unsubscribe " + listener);
        uiHandler.post(()-> listeners.remove(listener));
    }

    private void notifyListenersOn() {
        // Example: a foreground broadcast at uptime T schedules the loop for T+500. A background
        // broadcast before then removes it via the token.
        uiHandler.postAtTime(()-> {
            for (UserSwitchListener listener : listeners) {
                if (DEBUG) Log.d(TAG, "onCurrentUserOn " + listener);
                listener.onCurrentUserOn();
            }
        }, this, SystemClock.uptimeMillis() + 500);
    }

    private void notifyListenersOff() {
        // a pending on notification would otherwise follow this one
        uiHandler.removeCallbacksAndMessages(this);
        // Posted without a token, so a later background broadcast cannot cancel this off callback.
        uiHandler.post(()-> {
            for (UserSwitchListener listener : listeners) {
                if (DEBUG) Log.d(TAG, "onCurrentUserOff " + listener);
                listener.onCurrentUserOff();
            }
        });
    }
}
