package com.norletor.smartsystemui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SMARTBuild;
import android.view.View;

import com.norletor.commoncommandbar.buttons.ButtonInfo;
import com.norletor.smartsystemui.commoncommandbar.toolbar.base.ToolbarLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Boots the board before each test and drives the service as client apps do.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CommandBarTest {

    /** A package with ink types and finger ink. */
    static final String NOTEBOOK = "com.norletor.notebookplayer";
    static final String BROWSER = "com.example.browser";
    static final String PANELS = "com.example.panels";

    BoardHost host;

    @Before
    public void bootBoard() {
        host = BoardHost.boot(true);
    }

    @After
    public void restoreModel() {
        SMARTBuild.MODEL = Build.MODEL;
    }

    Intent serviceIntent() {
        return new Intent().setComponent(new ComponentName(host.app, SmartSystemUIService.class));
    }

    /** The intent an activity's start sends: its manifest's behaviour and theme. */
    void setupActivity(String packageName, String behavior, String theme) {
        host.startService(serviceIntent()
                .putExtra("command_bar_behavior", behavior)
                .putExtra("command_bar_theme", theme)
                .putExtra("command_bar_package", packageName));
    }

    ClientApp register(String packageName, String contextHash, boolean penListener) {
        ClientApp client = new ClientApp(packageName);
        host.startService(serviceIntent()
                .putExtra("command_bar_package", packageName)
                .putExtra("command_bar_messenger", client.messenger)
                .putExtra("command_bar_context_hash", contextHash)
                .putExtra("command_bar_has_pen_listener", penListener));
        return client;
    }

    /** An activity that shows the bar and registers as its client. */
    ClientApp startActivity(String packageName) {
        setupActivity(packageName, "show", "dark");
        return register(packageName, packageName + "@1", false);
    }

    ClientApp registerOverlay(String packageName, String contextHash) {
        ClientApp client = new ClientApp(packageName);
        host.startService(serviceIntent()
                .putExtra("command_bar_package", packageName)
                .putExtra("command_bar_messenger", client.messenger)
                .putExtra("command_bar_context_hash", contextHash)
                .putExtra("command_bar_overlay", true));
        return client;
    }

    /** A persistent listener registration; flag is the kind, e.g. command_bar_persistent_buttons_listener. */
    ClientApp registerPersistent(String packageName, String flag) {
        ClientApp client = new ClientApp(packageName);
        host.startService(serviceIntent()
                .putExtra("command_bar_package", packageName)
                .putExtra("command_bar_messenger", client.messenger)
                .putExtra(flag, true));
        return client;
    }

    static Bundle buttonData(String buttonId, String packageName) {
        Bundle data = new Bundle();
        data.putString(ButtonInfo.KEY_BUTTON_ID, buttonId);
        data.putString(ButtonInfo.KEY_PACKAGE, packageName);
        return data;
    }

    ToolbarLayout toolbar() {
        return (ToolbarLayout) host.windows().get(0);
    }

    View button(String id) {
        return toolbar().findViewWithTag(id);
    }
}
