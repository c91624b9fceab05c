/*
 * Exercises the command bar service through the intents and messages that client apps send, then
 * checks the bar's views and the messages each ClientApp recorded. Each test starts on the board
 * that CommandBarTest boots, where the toolbar is window 0 and the minimize button is window 1.
 * Most steps send through host.startService or a ClientApp messenger and then run the host's queue
 * with run or runFor before asserting, since replies and view changes arrive through it. Message
 * ids are matched by number, such as 100 on registration and 204 for state.
 */
package com.norletor.smartsystemui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.norletor.commoncommandbar.ipc.StateChangeEvent;
import com.norletor.commoncommandbar.themes.ThemeInfo;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Activity setup, client registration, overlays, persistent listeners and the bar's control
 * messages.
 */
public class ClientIpcTest extends CommandBarTest {

    /**
     * The background colours the bar shows under the dark and light themes; dark is what
     * startActivity sets and what an unknown theme leaves in place.
     */
    private static final int DARK_BACKGROUND = 0xFF212121;
    private static final int LIGHT_BACKGROUND = 0xFFF5F5F5;

    /**
     * The host's second window; the tests here see it visible only while the bar is minimized.
     */
    private View minimizeButton() {
        return host.windows().get(1);
    }

    /**
     * Reads the toolbar background as a ColorDrawable, so this cast throws if the bar is given any
     * other kind of drawable.
     */
    private int barBackground() {
        return ((ColorDrawable) toolbar().getBackground()).getColor();
    }

    /** The intent with which the panels' overlay panel@1 unregisters. */
    private Intent unregisterPanelOverlay() {
        // Carries the same package, context hash and overlay flag as registerOverlay(PANELS,
        // "panel@1"), plus the unregister flag.
        return serviceIntent()
                .putExtra("command_bar_package", PANELS)
                .putExtra("command_bar_context_hash", "panel@1")
                .putExtra("command_bar_overlay", true)
                .putExtra("command_bar_unregister", true);
    }

    /**
     * The package listener is registered before any activity, so it sees both setups, and each
     * setup sends it a 205 naming the package. "show" with "light" gives a visible bar, a hidden
     * minimize button and the light background, while "minimize" swaps the two views' visibility
     * once the clock has run a second.
     */
    @Test
    public void activitySetupAppliesBehaviourAndThemeAndTellsPackageListeners() {
        ClientApp packageListener = registerPersistent(PANELS, "command_bar_persistent_package_listener");

        setupActivity(BROWSER, "show", "light");
        assertEquals(View.VISIBLE, toolbar().getVisibility());
        assertEquals(View.INVISIBLE, minimizeButton().getVisibility());
        assertEquals(LIGHT_BACKGROUND, barBackground());
        assertEquals(BROWSER, packageListener.last(205).getData().getString("command_bar_package"));

        setupActivity(NOTEBOOK, "minimize", "dark");
        host.runFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, toolbar().getVisibility());
        assertEquals(View.VISIBLE, minimizeButton().getVisibility());
        assertEquals(NOTEBOOK, packageListener.last(205).getData().getString("command_bar_package"));
    }

    /**
     * Turning PACKAGE_ENABLED off through the settings provider makes a later "show" setup for
     * that package leave the bar invisible.
     */
    @Test
    public void packageDisabledInTheSettingsProviderGetsNoBar() {
        ContentValues values = new ContentValues();
        values.put("PACKAGE_ENABLED", false);
        host.app.getContentResolver().update(Uri.parse("content://com.norletor.ccb.settings/package/" + BROWSER), values, null, null);

        setupActivity(BROWSER, "show", "dark");
        assertEquals(View.INVISIBLE, toolbar().getVisibility());
    }

    /**
     * The reply 100 carries replyTo, the messenger that later sends go to. A second registration
     * of the same package under another context hash sends the first client 101 after its 100,
     * while the new client sees only its own 100.
     */
    @Test
    public void registrationGivesTheServiceMessengerAndANewContextUnregistersThePrevious() {
        ClientApp first = startActivity(BROWSER);
        assertNotNull(first.last(100).replyTo);

        ClientApp second = register(BROWSER, BROWSER + "@2", false);
        assertEquals(Arrays.asList(100, 101), first.whats());
        assertEquals(Arrays.asList(100), second.whats());
    }

    /**
     * A client registered with a pen listener gets 405, 407 and 408 after its 100, and here 408
     * reports finger ink off.
     */
    @Test
    public void clientWithAPenListenerGetsThePenState() {
        setupActivity(NOTEBOOK, "show", "dark");
        ClientApp client = register(NOTEBOOK, NOTEBOOK + "@1", true);
        assertEquals(Arrays.asList(100, 405, 407, 408), client.whats());
        assertFalse(client.last(408).getData().getBoolean("finger_ink_enabled"));
    }

    /**
     * Registering an overlay sends the current client 107 and gives the overlay only its own 100;
     * the overlay's unregister intent then sends the client a fresh 100.
     */
    @Test
    public void overlayHoldsTheClientAndItsUnregisterRestoresIt() {
        ClientApp client = startActivity(BROWSER);
        ClientApp overlay = registerOverlay(PANELS, "panel@1");
        assertEquals(107, (int) client.whats().get(client.whats().size() - 1));
        assertEquals(Arrays.asList(100), overlay.whats());

        host.startService(unregisterPanelOverlay());
        assertEquals(100, (int) client.whats().get(client.whats().size() - 1));
    }

    /**
     * When upper registers, lower is held with a 107 just as a client is.
     */
    @Test
    public void overlaysLeaveTheStackInOrderAndADeadOneIsRemoved() {
        ClientApp client = startActivity(BROWSER);
        ClientApp lower = registerOverlay(PANELS, "lower");
        ClientApp upper = registerOverlay(NOTEBOOK, "upper");
        assertEquals(Arrays.asList(100, 107), lower.whats());

        // the lower overlay dies under the upper one: it leaves the stack, nobody is restored
        lower.die();
        host.run();
        // Lower's list stays at 100 and 107 and upper gets no new message, so removing a covered
        // overlay changes nothing for the others.
        assertEquals(Arrays.asList(100, 107), lower.whats());
        assertEquals(Arrays.asList(100), upper.whats());

        // the top one dies: the client is restored
        client.received.clear();
        upper.die();
        host.run();
        assertEquals(Arrays.asList(100), client.whats());
    }

    @Test
    public void anOverlayThatUnregistersAndThenDiesLeavesTheClientRegistered() {
        ClientApp client = startActivity(BROWSER);
        ClientApp overlay = registerOverlay(PANELS, "panel@1");

        // its death is queued behind the unregister it sent on its way out
        overlay.die();
        // The unregister goes straight to onStartCommand after die() has been called, and host.run
        // then processes what is pending; the client's last message being 100 shows that the
        // overlay's removal left it registered.
        host.service(SmartSystemUIService.class).onStartCommand(unregisterPanelOverlay(), 0, 0);
        host.run();
        assertEquals(100, (int) client.whats().get(client.whats().size() - 1));
    }

    /**
     * Each persistent kind answers its registration at once: the pen listener with 405 and 407,
     * the state listener with a 204 reporting the bar hidden with a positive width, and the
     * buttons listener with 120.
     */
    @Test
    public void persistentListenersGetTheirMessagesUntilTheyUnregister() throws Exception {
        ClientApp pen = registerPersistent(PANELS, "command_bar_persistent_pen_listener");
        assertEquals(Arrays.asList(405, 407), pen.whats());

        ClientApp state = registerPersistent(PANELS, "command_bar_persistent_state_listener");
        Bundle stateData = state.last(204).getData();
        assertFalse(stateData.getBoolean(StateChangeEvent.KEY_VISIBLE));
        assertTrue(stateData.getFloat(StateChangeEvent.KEY_WIDTH) > 0);

        ClientApp buttons = registerPersistent(PANELS, "command_bar_persistent_buttons_listener");
        // 120 carries replyTo, which ClientApp stores as service; without it, buttons.send below
        // would have a null messenger.
        assertEquals(Arrays.asList(120), buttons.whats());

        Bundle add = buttonData("button_widget_panel", PANELS);
        add.putBoolean("command_bar_button_visible", true);
        // 301 with command_bar_button_visible true puts the PANELS button_widget_panel on the bar,
        // where it is found by its view tag.
        buttons.send(301, 0, add);
        host.run();
        assertEquals(View.VISIBLE, button("button_widget_panel").getVisibility());

        host.startService(serviceIntent()
                .putExtra("command_bar_package", PANELS)
                .putExtra("command_bar_persistent_uregister", true));
        assertEquals(View.GONE, button("button_widget_panel").getVisibility());
        // After the PANELS unregister, the count taken before and after startActivity(BROWSER)
        // shows that the state listener receives nothing more.
        int received = state.received.size();
        startActivity(BROWSER);
        assertEquals(received, state.received.size());
    }

    /**
     * 202 with arg1 0 hides the bar, and the state listener's 204 reports it hidden; 206 with arg1
     * 1 shows the minimize button.
     */
    @Test
    public void controlMessagesSetVisibilityMinimizeThemeAndBatches() throws Exception {
        ClientApp client = startActivity(BROWSER);
        ClientApp state = registerPersistent(PANELS, "command_bar_persistent_state_listener");

        client.send(202, 0, null);
        host.runFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, toolbar().getVisibility());
        assertFalse(state.last(204).getData().getBoolean(StateChangeEvent.KEY_VISIBLE));

        client.send(206, 1, null);
        host.run();
        assertEquals(View.VISIBLE, minimizeButton().getVisibility());

        // A 201 carries a list of messages under "messages"; here 202 with arg1 1 and 206 with
        // arg1 0 leave a visible bar, a hidden minimize button and a 204 reporting visible.
        ArrayList<Message> batch = new ArrayList<>();
        batch.add(Message.obtain(null, 202, 1, 0));
        batch.add(Message.obtain(null, 206, 0, 0));
        Bundle batchData = new Bundle();
        batchData.putParcelableArrayList("messages", batch);
        client.send(201, 0, batchData);
        host.run();
        assertEquals(View.VISIBLE, toolbar().getVisibility());
        assertEquals(View.INVISIBLE, minimizeButton().getVisibility());
        assertTrue(state.last(204).getData().getBoolean(StateChangeEvent.KEY_VISIBLE));

        // 203 with ThemeInfo.KEY_THEME "light" switches the bar to the light background after a
        // second of clock time.
        Bundle theme = new Bundle();
        theme.putString(ThemeInfo.KEY_THEME, "light");
        client.send(203, 0, theme);
        host.runFor(Duration.ofSeconds(1));
        assertEquals(LIGHT_BACKGROUND, barBackground());
    }

    /**
     * All the mistakes are sent before a single host.run. Afterwards the bar keeps its dark
     * background and visibility, no button_nope view appears, and the client has no message past
     * its 100, so none of them changed state or drew an answer.
     */
    @Test
    public void harmlessMistakesAreIgnored() throws Exception {
        ClientApp client = startActivity(BROWSER);

        // an intent without a package
        host.startService(serviceIntent().putExtra("command_bar_messenger", new ClientApp(PANELS).messenger)
                .putExtra("command_bar_persistent_buttons_listener", true));
        // a message for a button the bar does not have
        Bundle unknown = buttonData("button_nope", BROWSER);
        unknown.putBoolean("command_bar_button_visible", true);
        client.send(303, 0, unknown);
        // a lock state name that is not one, and a theme the app does not have
        Bundle lock = new Bundle();
        lock.putString("command_bar_buttons_lock", "BUTTONS_LOCK_SOMETIMES");
        client.send(350, 0, lock);
        Bundle theme = new Bundle();
        theme.putString(ThemeInfo.KEY_THEME, "neon");
        client.send(203, 0, theme);
        host.run();

        assertNull(button("button_nope"));
        assertEquals(DARK_BACKGROUND, barBackground());
        assertEquals(View.VISIBLE, toolbar().getVisibility());
        assertEquals(Arrays.asList(100), client.whats());
    }
}
