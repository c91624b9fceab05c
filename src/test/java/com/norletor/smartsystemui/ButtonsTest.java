/*
 * Drives the command bar as client apps would. ClientApp helpers send numbered messages carrying
 * button Bundles, and host.run() lets the service handle them. The tests then read the toolbar's
 * views or the replies each client recorded. The package named as owner in a button's data decides
 * who may change a global button and who hears its clicks. Locks, the minimize window and the back
 * button are checked the same way. RecordingInputManager replaces the input manager only in the
 * back button test, so the key events injected there can be read back.
 */
package com.norletor.smartsystemui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.hardware.input.InputManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.norletor.commoncommandbar.buttons.ButtonChangeEvent;
import com.norletor.commoncommandbar.buttons.ButtonInfo;
import com.norletor.smartsystemui.commoncommandbar.toolbar.base.ToolbarFrameLayout;
import com.norletor.smartsystemui.commoncommandbar.toolbar.base.ToolbarLayout;
import com.norletor.smartsystemui.commoncommandbar.toolbar.button.ColorToolbarButton;
import com.norletor.smartsystemui.commoncommandbar.toolbar.button.PenPickerButton;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputManager;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Button messages, locks, clicks and the back button.
 */
public class ButtonsTest extends CommandBarTest {

    /** The input manager of the board, keeping what is injected. */
    @Implements(InputManager.class)
    public static class RecordingInputManager extends ShadowInputManager {
        /**
         * Static, so that the shadow instance Robolectric creates and the test read one list.
         * Because it outlives a test, the back button test clears it first.
         */
        static final List<KeyEvent> injected = new ArrayList<>();

        @Implementation
        @Override
        protected boolean injectInputEvent(InputEvent event, int mode) {
            // Holds only key events. The back button is the only injector exercised, and it
            // injects key events.
            injected.add((KeyEvent) event);
            // Returning true reports the injection as done to the caller.
            return true;
        }
    }

    private ClientApp panelsOwning(String buttonId) throws Exception {
        // Registers PANELS as a persistent buttons listener and has it add the button as visible,
        // so PANELS owns it. run() lets the service handle the add before the test goes on.
        ClientApp panels = registerPersistent(PANELS, "command_bar_persistent_buttons_listener");
        Bundle add = buttonData(buttonId, PANELS);
        add.putBoolean(ButtonInfo.KEY_VISIBLE, true);
        panels.send(301, 0, add);
        host.run();
        return panels;
    }

    private static String clickedButton(ClientApp app) {
        // Reads the button id of the latest 302 message the app received. last gives null when
        // none came, so callers ask only after a click reached that app.
        return app.last(302).getData().getString(ButtonChangeEvent.KEY_BUTTON_ID);
    }

    private static boolean clickOutside(ClientApp app) {
        // The same 302 message says whether the click fell outside the app's own buttons.
        return app.last(302).getData().getBoolean(ButtonChangeEvent.KEY_CLICK_OUTSIDE);
    }

    /** Button data for my_panel with remote views that show the text. */
    private Bundle panelViews(String text) {
        Bundle data = buttonData("my_panel", null);
        // simple_list_item_1 is a platform layout holding text1, so these remote views apply
        // without the app's own layouts.
        RemoteViews views = new RemoteViews(host.app.getPackageName(), android.R.layout.simple_list_item_1);
        views.setTextViewText(android.R.id.text1, text);
        data.putParcelable(ButtonInfo.KEY_REMOTE_VIEWS, views);
        return data;
    }

    @Test
    public void addMessagesMakeStandardAndCustomButtonsAndTheOthersChangeThem() throws Exception {
        // The client is this app's own package, so the ic_lobby id it sends later resolves in that
        // package.
        ClientApp client = startActivity(host.app.getPackageName());

        // button_pen_tool, sent with no region, becomes a PenPickerButton at CenterTop. The
        // unknown my_button becomes a ColorToolbarButton, placed at CenterBottom by
        // BUTTON_REGION_MIDDLE. my_panel, which carries remote views, becomes a ToolbarFrameLayout
        // that shows them.
        client.send(301, 0, buttonData("button_pen_tool", null));
        Bundle custom = buttonData("my_button", null);
        custom.putString(ButtonInfo.KEY_REGION, "BUTTON_REGION_MIDDLE");
        client.send(301, 0, custom);
        client.send(301, 0, panelViews("Panel"));
        host.run();

        assertTrue(button("button_pen_tool") instanceof PenPickerButton);
        assertEquals(ToolbarLayout.ChildLocation.CenterTop, ((ToolbarLayout.ChildContract) button("button_pen_tool")).getLocation());
        assertTrue(button("my_button") instanceof ColorToolbarButton);
        assertEquals(ToolbarLayout.ChildLocation.CenterBottom, ((ToolbarLayout.ChildContract) button("my_button")).getLocation());
        ToolbarFrameLayout panel = (ToolbarFrameLayout) button("my_panel");
        assertEquals("Panel", ((TextView) panel.getChildAt(0)).getText().toString());

        Bundle hide = buttonData("my_button", null);
        hide.putBoolean(ButtonInfo.KEY_VISIBLE, false);
        // Each change goes by its own message number with one key: 303 KEY_VISIBLE, 304
        // KEY_ENABLED, 305 KEY_TEXT, 306 KEY_STATE, 307 KEY_IMAGE, and 308 fresh remote views. All
        // of them are handled at the next run.
        client.send(303, 0, hide);
        Bundle disable = buttonData("my_button", null);
        disable.putBoolean(ButtonInfo.KEY_ENABLED, false);
        client.send(304, 0, disable);
        Bundle text = buttonData("my_button", null);
        text.putString(ButtonInfo.KEY_TEXT, "Undo");
        client.send(305, 0, text);
        Bundle toggle = buttonData("my_button", null);
        toggle.putString(ButtonInfo.KEY_STATE, "BUTTON_STATE_TOGGLED");
        client.send(306, 0, toggle);
        ImageView image = (ImageView) button("my_button");
        // Kept so the test can show that 307 replaced the drawable.
        Object before = image.getDrawable();
        Bundle icon = buttonData("my_button", null);
        icon.putInt(ButtonInfo.KEY_IMAGE, R.drawable.ic_lobby);
        client.send(307, 0, icon);
        client.send(308, 0, panelViews("Class"));
        host.run();

        View button = button("my_button");
        assertEquals(View.GONE, button.getVisibility());
        assertFalse(button.isEnabled());
        assertTrue(button.isSelected());
        // On this image button, KEY_TEXT lands as the content description and the toggled state as
        // selected.
        assertEquals("Undo", button.getContentDescription());
        assertNotSame(before, image.getDrawable());
        assertEquals("Class", ((TextView) panel.getChildAt(0)).getText().toString());

        // an image id that the client's package does not hold keeps the image
        Object lobby = image.getDrawable();
        // Reuses the icon Bundle with an id that the client's package does not hold.
        icon.putInt(ButtonInfo.KEY_IMAGE, 0x7f7fffff);
        client.send(307, 0, icon);
        host.run();
        assertSame(lobby, image.getDrawable());
    }

    @Test
    public void aButtonMovedTwiceEndsInTheSecondContainer() {
        startActivity(BROWSER);
        View back = button("button_id_back");
        ToolbarLayout.ChildContract contract = (ToolbarLayout.ChildContract) back;

        // The first move puts the back button into the Center container. The second must take it
        // out of there, which gives index -1, and leave it in another parent, not detached.
        contract.setLocation(ToolbarLayout.ChildLocation.Center);
        ViewGroup center = (ViewGroup) back.getParent();
        contract.setLocation(ToolbarLayout.ChildLocation.CenterBottom);
        assertEquals(-1, center.indexOfChild(back));
        assertNotNull(back.getParent());
    }

    @Test
    public void globalButtonMessagesFromAnotherPackageAreRefused() throws Exception {
        panelsOwning("button_widget_panel");
        ClientApp client = startActivity(BROWSER);

        // The data names BROWSER, not PANELS, as the owner of the global button, so the hide is
        // ignored and the button stays visible.
        Bundle hide = buttonData("button_widget_panel", BROWSER);
        hide.putBoolean(ButtonInfo.KEY_VISIBLE, false);
        client.send(303, 0, hide);
        host.run();
        assertEquals(View.VISIBLE, button("button_widget_panel").getVisibility());

        // With PANELS, the button's owner, named in the data, the same hide goes through.
        Bundle ownHide = buttonData("button_widget_panel", PANELS);
        ownHide.putBoolean(ButtonInfo.KEY_VISIBLE, false);
        client.send(303, 0, ownHide);
        host.run();
        assertEquals(View.GONE, button("button_widget_panel").getVisibility());
    }

    @Test
    public void locksDisableOrHideGlobalButtonsAndUnlockTellsTheirOwners() throws Exception {
        ClientApp panels = panelsOwning("button_widget_panel");
        ClientApp client = startActivity(BROWSER);
        Bundle lock = new Bundle();

        // The lock is a string under command_bar_buttons_lock sent as 350. DISABLED turns the
        // global button off without hiding it.
        lock.putString("command_bar_buttons_lock", "BUTTONS_LOCK_DISABLED");
        client.send(350, 0, lock);
        host.run();
        assertFalse(button("button_widget_panel").isEnabled());

        lock.putString("command_bar_buttons_lock", "BUTTONS_LOCK_HIDDEN");
        client.send(350, 0, lock);
        Bundle show = buttonData("button_widget_panel", PANELS);
        show.putBoolean(ButtonInfo.KEY_VISIBLE, true);
        // Under a HIDDEN lock even the owner's show request leaves the button gone, and no 351
        // reaches the owner while it is locked.
        panels.send(303, 0, show);
        host.run();
        assertEquals(View.GONE, button("button_widget_panel").getVisibility());
        assertNull(panels.last(351));

        lock.putString("command_bar_buttons_lock", "BUTTONS_LOCK_NONE");
        client.send(350, 0, lock);
        host.run();
        // Setting the lock back to NONE sends 351 to the owner of the global button.
        assertTrue(panels.whats().contains(351));
    }

    @Test
    public void clicksGoToTheActiveClientOrTheGlobalButtonsOwnerAndOthersHearClickOutside() throws Exception {
        ClientApp panels = panelsOwning("button_widget_panel");
        ClientApp otherListener = registerPersistent(NOTEBOOK, "command_bar_persistent_buttons_listener");
        ClientApp client = startActivity(BROWSER);
        client.send(301, 0, buttonData("my_button", null));
        host.run();

        // A click on the client's own button is reported to the client, and the owner of the
        // global button hears that its click was outside.
        button("my_button").performClick();
        assertEquals("my_button", clickedButton(client));
        assertTrue(clickOutside(panels));

        // A click on the global button goes to its owner with click outside false. The other
        // persistent listener hears click outside, and the client's latest click record still
        // shows my_button.
        button("button_widget_panel").performClick();
        assertEquals("button_widget_panel", clickedButton(panels));
        assertFalse(clickOutside(panels));
        assertTrue(clickOutside(otherListener));
        assertEquals("my_button", clickedButton(client));

        long now = SystemClock.uptimeMillis();
        // A touch-up at a point on the toolbar with no button under it reports button_id_none to
        // the active client.
        toolbar().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 2000, 0));
        assertEquals("button_id_none", clickedButton(client));
    }

    @Test
    public void minimizeButtonHidesAndShowsTheBar() {
        startActivity(BROWSER);
        // The second window is taken as the minimize button. Each click toggles the toolbar, and a
        // second of looper time passes before the visibility is read.
        View minimize = host.windows().get(1);

        minimize.performClick();
        host.runFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, toolbar().getVisibility());

        minimize.performClick();
        host.runFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, toolbar().getVisibility());
    }

    @Test
    @Config(shadows = RecordingInputManager.class)
    public void backButtonInjectsBackUnlessAnOverlayIsActive() {
        // The injected list is static and ShadowLog keeps logs across tests, so both are cleared
        // before counting.
        RecordingInputManager.injected.clear();
        ShadowLog.clear();
        startActivity(BROWSER);

        button("button_id_back").performClick();
        button("button_id_back").performLongClick();
        List<String> keys = new ArrayList<>();
        for (KeyEvent event : RecordingInputManager.injected) {
            assertEquals(KeyEvent.KEYCODE_BACK, event.getKeyCode());
            keys.add((event.getAction() == KeyEvent.ACTION_DOWN ? "down" : "up")
                    + ((event.getFlags() & KeyEvent.FLAG_LONG_PRESS) != 0 ? "-long" : ""));
        }
        // A click gives down and up. A long click gives down, then down again with
        // FLAG_LONG_PRESS, then up, five events in all.
        assertEquals(Arrays.asList("down", "up", "down", "down-long", "up"), keys);
        // Each of the two presses also logs one MixPanelWrapper line naming CCB Back or CCB Long
        // Back.
        assertEquals(2, ShadowLog.getLogsForTag("MixPanelWrapper").stream()
                .filter(log -> log.msg.contains("CCB Back") || log.msg.contains("CCB Long Back")).count());

        registerOverlay(PANELS, "panel@1");
        button("button_id_back").performClick();
        // Once PANELS has registered an overlay, a click injects nothing, so the count stays at
        // the earlier five.
        assertEquals(5, RecordingInputManager.injected.size());
    }
}
