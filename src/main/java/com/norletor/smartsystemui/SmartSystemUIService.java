/*
 * Long-running background service that hosts the command bar. On creation it sets up crash
 * reporting, builds the bar, and ties the bar's visibility to whether the device user is in the
 * foreground or background. Each start command is passed on to the bar. Nothing can bind to the
 * service; it can only be started.
 */
package com.norletor.smartsystemui;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norletor.commonframework.SMARTPersistenceStorage;
import com.norletor.commonframework.provider.AdvancedSettings;
import com.norletor.kappiq.analytics.MixPanelFormatter;
import com.norletor.kappiq.shareusagedata.BoardConfiguration;
import com.norletor.smartsystemui.commoncommandbar.CommonCommandBar;

public class SmartSystemUIService extends Service {

    private static final String TAG = "SmartSystemUIService";

    private CommonCommandBar commonCommandBar;
    private UserObserver userObserver;

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(TAG, "onCreate");

        // Runs before the bar is built. Reporting failures are caught inside the method, so they
        // never stop the bar from being created.
        initReporting();
        commonCommandBar = new CommonCommandBar(this);

        userObserver = new UserObserver(this);
        // The receiver is registered before the listener is added. subscribe only queues the add
        // on the observer's handler, so the listener takes effect once that handler runs it.
        userObserver.register();
        userObserver.subscribe(new UserObserver.UserSwitchListener() {
            @Override
            public void onCurrentUserOn() {
                commonCommandBar.setBarVisibilityForUser(true);
            }

            @Override
            public void onCurrentUserOff() {
                commonCommandBar.setBarVisibilityForUser(false);
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When START_STICKY brings a killed service back, Android can pass a null intent, so such
        // restarts forward nothing.
        if (intent != null && commonCommandBar != null) {
            commonCommandBar.onIntent(intent);
        }

        // START_STICKY asks the system to recreate the service after its process is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Besides removing the receiver, this queues the clearing of the listener set, so the bar
        // stops getting user callbacks.
        userObserver.unregister();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void initReporting() {
        try {
            Log.d(TAG, "Initializing default FirebaseApp");
            FirebaseApp.initializeApp(this);

            // Collection is switched on only when the data-usage sharing setting reads true.
            boolean crashlyticsEnabled = AdvancedSettings.isShareDataUsageEnabled(this, true);

            if (crashlyticsEnabled) {
                Log.d(TAG, "Enabling Crashlytics");
                FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
                firebaseCrashlytics.setCrashlyticsCollectionEnabled(true);
                firebaseCrashlytics.setUserId(BoardConfiguration.getHashedBuildNumber(getApplicationContext()));
                firebaseCrashlytics.setCustomKey("boardConfiguration", MixPanelFormatter.formatModuleType(SMARTPersistenceStorage.getModuleType(this)));
                firebaseCrashlytics.setCustomKey("buildType", Build.TYPE + "Build");
                firebaseCrashlytics.setCustomKey("deviceType", Build.BOARD);
                Log.d(TAG, "Crashlytics was initialized for " + TAG);
                // Returning here skips the step below that turns collection off.
                return;
            }

            Log.d(TAG, "Crashlytics was not initialized for " + TAG + " - Disabling Crashlytics");
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
        } catch (Exception e) {
            Log.e(TAG, "initCrashReporting failed", e);
        }
    }
}
