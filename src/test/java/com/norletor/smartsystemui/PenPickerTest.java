/*
 * Drives the pen picker that the notebook's pen tool button opens, checking the tool events (406),
 * ink resets (407) and finger ink states (408) that reach the client and listeners. Each test
 * starts from notebookWithPenButton or a browser activity, taps or sends messages, runs the host
 * queue and then reads the last message of a kind. Taps carry a tool type from pen() or FINGER,
 * and the tool id in each event follows that type.
 */
package com.norletor.smartsystemui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Switch;

import androidx.databinding.DataBindingUtil;

import com.norletor.boardtoolid.PreferredToolColorIndex;
import com.norletor.boardtoolid.ToolType;
import com.norletor.commoncommandbar.ipc.ToolEvent;
import com.norletor.penpicker.PropertiesPickerPopupWindow;
import com.norletor.penpicker.storage.ToolBroadcastReceiver;
import com.norletor.penpicker.internal.ColorPickerWheelView;
import com.norletor.penpicker.internal.LayoutPickColorBinding;
import com.norletor.penpicker.internal.LayoutPickPropertiesBinding;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The pen picker, next-tool ink and finger inking.
 */
public class PenPickerTest extends CommandBarTest {

    private static final int FINGER = MotionEvent.TOOL_TYPE_FINGER;

    /**
     * Searches the view tree depth first and returns the first Switch found, or null if there is
     * none; the picker's finger ink toggle is taken to be that first Switch.
     */
    private static Switch fingerInkSwitch(View view) {
        if (view instanceof Switch) {
            return (Switch) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Switch found = fingerInkSwitch(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Tapping the button with the red pen opens the picker, and the button stays selected until
     * the picker is dismissed.
     */
    @Test
    public void penButtonOpensThePickerAndAChangeIsStoredForThePenThatMadeIt() throws Exception {
        notebookWithPenButton();
        ClientApp penListener = registerPersistent(PANELS, "command_bar_persistent_pen_listener");

        PropertiesPickerPopupWindow picker = openPicker(pen(PreferredToolColorIndex.Red));
        assertTrue(picker.isShowing());
        assertTrue(button("button_pen_tool").isSelected());
        LayoutPickPropertiesBinding binding = binding(picker);
        // the red pen's own colour lights the red preset; ink types are shown for the notebook
        assertTrue(binding.regularPreset2.isActivated());
        assertFalse(binding.regularPreset1.isActivated());
        assertEquals(View.VISIBLE, binding.penHighlighterFrame.getVisibility());

        // Tapping regularPreset5 with the red pen sends a 406 tool event for RED_PEN with the
        // purple preset colour, both to the notebook client and to the persistent pen listener.
        tap(binding.regularPreset5, pen(PreferredToolColorIndex.Red));
        ToolEvent change = toolEvent(client);
        assertEquals(RED_PEN, change.getToolID());
        assertEquals(host.app.getColor(R.color.pen_preset_color_purple), change.getPenProperties().getColor());
        assertEquals(RED_PEN, toolEvent(penListener).getToolID());

        picker.dismiss();
        host.run();
        // Dismissing clears the button's selected state once the queue runs.
        assertFalse(button("button_pen_tool").isSelected());
    }

    /**
     * The "more" tap opens a second popup that holds the colour wheel.
     */
    @Test
    public void moreOpensTheColourWheelWhoseColourBecomesTheCustomAndARecentColour() throws Exception {
        notebookWithPenButton();
        PropertiesPickerPopupWindow picker = openPicker(pen(PreferredToolColorIndex.Red));
        tap(binding(picker).more, pen(PreferredToolColorIndex.Red));
        host.runFor(Duration.ofMillis(100));
        PopupWindow wheelPopup = shadowOf(host.app).getLatestPopupWindow();
        assertNotSame(picker, wheelPopup);
        ColorPickerWheelView wheel = ((LayoutPickColorBinding) DataBindingUtil.getBinding(wheelPopup.getContentView())).colorPickerWheel;

        // a touch on the right of the ring picks the colour there
        float x = wheel.getWidth() * 0.91f;
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y, pen(PreferredToolColorIndex.Red)));
        wheel.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y, pen(PreferredToolColorIndex.Red)));
        host.run();
        // A touch at 91 percent of the width and half the height lands on the ring, so the colour
        // read back differs from white and is the colour that the red pen's 406 tool event
        // carries.
        int picked = wheel.getColor();
        assertNotEquals(Color.WHITE, picked);
        assertEquals(RED_PEN, toolEvent(client).getToolID());
        assertEquals(picked, toolEvent(client).getPenProperties().getColor());

        wheelPopup.dismiss();
        // Once the wheel popup is dismissed, the picked colour heads the picker's recent colours.
        assertEquals(picked, picker.getRecentColors()[0]);
    }

    /**
     * A preset chosen with a finger sends a 406 whose tool type is Finger; the 403 carrying a
     * green pen's ACTION_DOWN then applies that blue ink to GREEN_PEN.
     */
    @Test
    public void inkChosenWithAFingerGoesToTheNextPenThatTouches() throws Exception {
        notebookWithPenButton();
        PropertiesPickerPopupWindow picker = openPicker(FINGER);
        tap(binding(picker).regularPreset3, FINGER);
        int blue = host.app.getColor(R.color.pen_preset_color_blue);
        assertEquals(ToolType.Finger, toolEvent(client).getToolID().getToolType());

        Bundle touch = new Bundle();
        touch.putParcelable("touch_event", touch(MotionEvent.ACTION_DOWN, 5, 5, pen(PreferredToolColorIndex.Green)));
        client.send(403, 0, touch);
        host.run();
        ToolEvent applied = toolEvent(client);
        assertEquals(GREEN_PEN, applied.getToolID());
        assertEquals(blue, applied.getPenProperties().getColor());
        // the pending next-tool ink is used up
        assertEquals(407, (int) client.whats().get(client.whats().size() - 1));
    }

    /**
     * 409 with finger_ink_enabled true is answered with 408 true; the picker opened afterwards
     * shows the switch checked, and clicking it turns finger ink off.
     */
    @Test
    public void fingerInkingFollowsMessage409AndThePickersSwitch() throws Exception {
        notebookWithPenButton();
        client.send(409, 0, fingerInk(true));
        host.run();
        assertTrue(client.last(408).getData().getBoolean("finger_ink_enabled"));

        PropertiesPickerPopupWindow picker = openPicker(pen(PreferredToolColorIndex.Black));
        Switch fingerInk = fingerInkSwitch(picker.getContentView());
        assertTrue(fingerInk.isChecked());
        // The log is cleared first, so the match below can only come from the click on the switch.
        ShadowLog.clear();
        fingerInk.performClick();
        host.run();
        assertFalse(client.last(408).getData().getBoolean("finger_ink_enabled"));
        assertTrue(ShadowLog.getLogsForTag("MixPanelWrapper").stream()
                .anyMatch(log -> log.msg.contains("Finger Inking Enable")));
    }

    /**
     * For the browser, 409 draws no 408 at all, so last(408) is null.
     */
    @Test
    public void fingerInkingStaysOffWhereThePackageDoesNotAllowIt() throws Exception {
        ClientApp browser = startActivity(BROWSER);
        browser.send(409, 0, fingerInk(true));
        host.run();
        assertEquals(null, browser.last(408));
    }

    /**
     * A down followed by an up leaves no reset even after 31 seconds. A down alone gives no reset
     * at 29 seconds but a reset by 31, so the reset lands between 29 and 31 seconds after the
     * down.
     */
    @Test
    public void toolDownResetsItsInkAfter30SecondsUnlessTheToolIsLiftedFirst() throws Exception {
        notebookWithPenButton();
        PropertiesPickerPopupWindow picker = openPicker(pen(PreferredToolColorIndex.Red));
        tap(binding(picker).regularPreset5, pen(PreferredToolColorIndex.Red));
        picker.dismiss();

        host.sendBroadcast(toolIntent(ToolBroadcastReceiver.BROADCAST_DOWN, RED_PEN));
        host.sendBroadcast(toolIntent(ToolBroadcastReceiver.BROADCAST_UP, RED_PEN));
        host.runFor(Duration.ofSeconds(31));
        assertFalse(resetTools(client).contains(RED_PEN));

        host.sendBroadcast(toolIntent(ToolBroadcastReceiver.BROADCAST_DOWN, RED_PEN));
        host.runFor(Duration.ofSeconds(29));
        assertFalse(resetTools(client).contains(RED_PEN));
        host.runFor(Duration.ofSeconds(2));
        assertTrue(resetTools(client).contains(RED_PEN));
    }

    /**
     * Builds the 409 payload that sets finger ink on or off.
     */
    private static Bundle fingerInk(boolean enabled) {
        Bundle data = new Bundle();
        data.putBoolean("finger_ink_enabled", enabled);
        return data;
    }
}
