package com.norletor.smartsystemui;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SMARTBuild;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.norletor.boardtoolid.PreferredToolColorIndex;
import com.norletor.boardtoolid.ToolID;
import com.norletor.boardtoolid.ToolType;
import com.norletor.commoncommandbar.buttons.ButtonInfo;
import com.norletor.commoncommandbar.ipc.ToolEvent;
import com.norletor.penpicker.PropertiesPickerPopupWindow;
import com.norletor.penpicker.internal.LayoutPickPropertiesBinding;
import com.norletor.penpicker.storage.ToolBroadcastReceiver;
import com.norletor.smartsystemui.commoncommandbar.toolbar.base.ToolbarLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Boots the board before each test and drives the service as client apps do.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CommandBarTest {

    /** A package with ink types and finger ink. */
    static final String NOTEBOOK = "com.norletor.notebookplayer";
    static final String BROWSER = "com.example.browser";
    static final String PANELS = "com.example.panels";

    static final ToolID RED_PEN = new ToolID(ToolType.Pen, PreferredToolColorIndex.Red);
    static final ToolID GREEN_PEN = new ToolID(ToolType.Pen, PreferredToolColorIndex.Green);

    BoardHost host;

    /** The board's model; a test class of another model overrides it. */
    String model() {
        return Build.MODEL;
    }

    /** Whether the board's MCU reports an embedded command bar. */
    boolean embeddedCommandBar() {
        return true;
    }

    @Before
    public void bootBoard() {
        SMARTBuild.MODEL = model();
        host = BoardHost.boot(embeddedCommandBar(), false);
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

    /** An app registers its messenger with the service; extras say how. */
    private ClientApp registerClient(String packageName, Intent extras) {
        ClientApp client = new ClientApp(packageName);
        host.startService(serviceIntent().putExtras(extras)
                .putExtra("command_bar_package", packageName)
                .putExtra("command_bar_messenger", client.messenger));
        return client;
    }

    ClientApp register(String packageName, String contextHash, boolean penListener) {
        return registerClient(packageName, new Intent()
                .putExtra("command_bar_context_hash", contextHash)
                .putExtra("command_bar_has_pen_listener", penListener));
    }

    /** An activity that shows the bar and registers as its client. */
    ClientApp startActivity(String packageName) {
        setupActivity(packageName, "show", "dark");
        return register(packageName, packageName + "@1", false);
    }

    ClientApp registerOverlay(String packageName, String contextHash) {
        return registerClient(packageName, new Intent()
                .putExtra("command_bar_context_hash", contextHash)
                .putExtra("command_bar_overlay", true));
    }

    /** A persistent listener registration; flag is the kind, e.g. command_bar_persistent_buttons_listener. */
    ClientApp registerPersistent(String packageName, String flag) {
        return registerClient(packageName, new Intent().putExtra(flag, true));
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

    /** The tool type a board pen of this colour reports. */
    static int pen(PreferredToolColorIndex color) {
        return MotionEvent.TOOL_TYPE_STYLUS | color.ordinal() << 8;
    }

    static MotionEvent touch(int action, float x, float y, int toolType) {
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        properties.toolType = toolType;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = x;
        coords.y = y;
        coords.pressure = 1;
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 1, new MotionEvent.PointerProperties[]{properties},
                new MotionEvent.PointerCoords[]{coords}, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** A tap with the given tool in the middle of a view. */
    void tap(View view, int toolType) {
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, toolType));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, toolType));
        host.run();
    }

    ClientApp client;

    /** The notebook's activity, with the pen tool button on the bar and laid out. */
    ClientApp notebookWithPenButton() throws Exception {
        Settings.Global.putInt(host.app.getContentResolver(), "smart_beta_feature_notebook_finger_inking", 1);
        setupActivity(NOTEBOOK, "show", "dark");
        client = register(NOTEBOOK, NOTEBOOK + "@1", true);
        client.send(301, 0, buttonData("button_pen_tool", null));
        host.runFor(Duration.ofMillis(100));
        return client;
    }

    /** Taps the pen tool button with a tool and returns the picker it opens. */
    PropertiesPickerPopupWindow openPicker(int toolType) {
        tap(button("button_pen_tool"), toolType);
        host.runFor(Duration.ofMillis(100));
        return (PropertiesPickerPopupWindow) shadowOf(host.app).getLatestPopupWindow();
    }

    static LayoutPickPropertiesBinding binding(PropertiesPickerPopupWindow picker) {
        return DataBindingUtil.getBinding(picker.getContentView());
    }

    static ToolEvent toolEvent(ClientApp app) {
        Bundle data = app.last(406).getData();
        data.setClassLoader(ToolEvent.class.getClassLoader());
        return data.getParcelable("tool_event");
    }

    /** A tool broadcast of the board: a tool touched down, was lifted, or all tools went down. */
    static Intent toolIntent(String action, ToolID toolID) {
        return new Intent(action).putExtra(ToolBroadcastReceiver.EXTRA_TOOL_ID, toolID)
                .putExtra(ToolBroadcastReceiver.EXTRA_PEN_LOCATION, 400);
    }

    /** The tools whose ink reset (407) an app was told of. */
    static List<ToolID> resetTools(ClientApp app) {
        List<ToolID> tools = new ArrayList<>();
        for (Message msg : app.received) {
            if (msg.what == 407) {
                msg.getData().setClassLoader(ToolID.class.getClassLoader());
                tools.add(msg.getData().getParcelable("tool_id"));
            }
        }
        return tools;
    }
}
