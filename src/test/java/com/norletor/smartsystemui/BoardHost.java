package com.norletor.smartsystemui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.os.Looper;
import android.os.SMARTMCUService;
import android.os.SMARTSettingsBSqService;
import android.view.View;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norletor.smartsystemui.commoncommandbar.settings.SettingsProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part of a boot, as the board does it, under Robolectric: the board's system services,
 * BOOT_COMPLETED, and what the activity manager does for every service the app starts (create it
 * once, hand it each start intent, destroy it when it stops itself). Used by the start and by the tests.
 */
public final class BoardHost {

    public static final String SETTINGS_AUTHORITY = "com.norletor.ccb.settings";

    public final Application app = RuntimeEnvironment.getApplication();
    public final SMARTMCUService mcu;
    public final SMARTSettingsBSqService bsq;
    private final Map<ComponentName, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private final Map<ComponentName, Integer> lastStartIds = new LinkedHashMap<>();
    private int startId;

    private BoardHost(boolean embeddedCommandBar, boolean inBSqPanel) {
        // A boot is a new process: no local broadcast receivers of an earlier boot in this JVM.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        mcu = new SMARTMCUService(embeddedCommandBar);
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        context.setSystemService("SMARTMCUService", mcu);
        bsq = new SMARTSettingsBSqService(inBSqPanel);
        context.setSystemService("SMARTSettingsBSqService", bsq);
    }

    /**
     * Registers the MCU stand-in (reporting whether the command bar is embedded) and the BSq
     * settings stand-in (whether the unit is in a BSq panel), delivers BOOT_COMPLETED and runs
     * until the app is idle.
     */
    public static BoardHost boot(boolean embeddedCommandBar, boolean inBSqPanel) {
        BoardHost host = new BoardHost(embeddedCommandBar, inBSqPanel);
        try (ContentProviderClient provider = host.app.getContentResolver().acquireContentProviderClient(SETTINGS_AUTHORITY)) {
            if (provider == null) {
                Robolectric.setupContentProvider(SettingsProvider.class, SETTINGS_AUTHORITY);
            }
        }
        host.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        host.run();
        return host;
    }

    /**
     * Runs the main looper, starts the services the app asked for and destroys those that stopped
     * themselves at their latest start, until neither has work.
     */
    public void run() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                deliver(intent);
            }
            services.entrySet().removeIf(entry -> {
                ShadowService service = shadowOf(entry.getValue().get());
                boolean stopped = service.isStoppedBySelf() && service.getStopSelfId() == lastStartIds.get(entry.getKey());
                if (stopped) {
                    entry.getValue().destroy();
                }
                return stopped;
            });
        } while (!shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * Lets the given time pass on the main looper, running what falls due, then runs to idle.
     */
    public void runFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        run();
    }

    /**
     * What another app's startService does: the intent reaches the service it names.
     */
    public void startService(Intent intent) {
        app.startService(intent);
        run();
    }

    public void sendBroadcast(Intent intent) {
        app.sendBroadcast(intent);
        run();
    }

    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> serviceClass) {
        ServiceController<? extends Service> controller = services.get(new ComponentName(app, serviceClass));
        return controller == null ? null : (T) controller.get();
    }

    /**
     * The views of the windows the app has added, in order.
     */
    public List<View> windows() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(WindowManager.class));
        return windowManager.getViews();
    }

    @SuppressWarnings("unchecked")
    private void deliver(Intent intent) {
        ComponentName component = intent.getComponent();
        ServiceController<? extends Service> controller = services.get(component);
        if (controller == null) {
            try {
                Class<? extends Service> serviceClass = (Class<? extends Service>) Class.forName(component.getClassName());
                controller = Robolectric.buildService(serviceClass, intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException("No service " + component, e);
            }
            services.put(component, controller);
        }
        lastStartIds.put(component, ++startId);
        controller.withIntent(intent).startCommand(0, startId);
    }
}
