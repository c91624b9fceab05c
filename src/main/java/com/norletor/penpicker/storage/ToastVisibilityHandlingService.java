package com.norletor.penpicker.storage;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norletor.boardtoolid.ToolID;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Handles showing and hiding of ink pen toasts.
 * <p>
 * Toasts should always be hidden after {@link #TOASTS_DELAY_SEC} seconds after the latest call,
 * but we don't want to schedule the hide every time the toast is shown. Better cancel the current
 * schedule and create a new one.
 */
public class ToastVisibilityHandlingService extends Service {

    private static final String TAG = ToastVisibilityHandlingService.class.getSimpleName();

    final static String IN_EXTRA_SHOULD_SHOW_TOAST = "should_show_toast";

    static final String OUT_EXTRA_INK_TYPE = "ink_type";
    static final String OUT_EXTRA_COLOR = "color";
    static final String OUT_EXTRA_THICKNESS = "thickness";

    /**
     * Delay before toasts are dismissed
     */
    final static int TOASTS_DELAY_SEC = 3;

    static final String ACTION_SHOW_TOAST = "com.norletor.toast_shown";
    static final String ACTION_DISMISS_TOAST_AFTER_DELAY = "com.norletor.toast_dismiss_delay";
    static final String ACTION_DISMISS_TOAST_ON_REQUEST = "com.norletor.toast_dismiss_force";

    private Map<ToolID, ScheduledFuture> toastDismissRunnables;

    private ScheduledExecutorService executor;

    private LocalBroadcastManager localBroadcastManager;

    @Override
    public void onCreate() {
        super.onCreate();

        executor = Executors.newScheduledThreadPool(1);
        toastDismissRunnables = new HashMap<>();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    static void start(Context context, Intent upDownIntent, boolean showToast) {
        Intent intent = new Intent(context, ToastVisibilityHandlingService.class);
        intent.putExtra(IN_EXTRA_SHOULD_SHOW_TOAST, showToast);
        intent.putExtras(upDownIntent);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final ToolID toolID = ToolBroadcastReceiver.getToolID(intent);
                boolean showToast = intent.getBooleanExtra(IN_EXTRA_SHOULD_SHOW_TOAST, false);
                if (showToast) {
                    scheduleDismiss(toolID, intent, startId);
                } else {
                    cancelReset(toolID, intent, startId);
                }
            }
        });
        return START_REDELIVER_INTENT;
    }

    private void scheduleDismiss(final ToolID toolID, final Intent parentIntent, final int startId) {
        // cancel the current dismiss runnable
        ScheduledFuture future = toastDismissRunnables.get(toolID);
        if (future != null) {
            future.cancel(false);
        } else {
            // when the previous one is (being) cancelled, we should not emit the new notification
            Intent intent = new Intent(ACTION_SHOW_TOAST);
            intent.putExtras(parentIntent.getExtras());
            localBroadcastManager.sendBroadcast(intent);
        }
        // and create a new one
        toastDismissRunnables.put(toolID, executor.schedule(new Runnable() {
            @Override
            public void run() {
                toastDismissRunnables.remove(toolID);
                Intent intent = new Intent(ACTION_DISMISS_TOAST_AFTER_DELAY);
                intent.putExtras(parentIntent);
                localBroadcastManager.sendBroadcast(intent);
                // we are done, no need to keep this service running any more
                stopSelf(startId);
            }
        }, TOASTS_DELAY_SEC, TimeUnit.SECONDS));
    }

    private void cancelReset(ToolID toolID, Intent parentIntent, int startId) {
        ScheduledFuture future = toastDismissRunnables.get(toolID);
        if (future != null) {
            future.cancel(false);
            toastDismissRunnables.remove(toolID);
            Intent intent = new Intent(ACTION_DISMISS_TOAST_ON_REQUEST);
            intent.putExtras(parentIntent);
            localBroadcastManager.sendBroadcast(intent);
        }
        if (toastDismissRunnables.size() == 0) {
            stopSelf(startId);
        }
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
