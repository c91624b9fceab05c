/*
 * Runs the board as the ModelType.iQV811 model and checks that a down-all tool broadcast resets
 * the ink of each inked pen while no extra window appears.
 */
package com.norletor.smartsystemui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norletor.boardtoolid.PreferredToolColorIndex;
import com.norletor.commonframework.ModelType;
import com.norletor.penpicker.PropertiesPickerPopupWindow;
import com.norletor.penpicker.storage.ToolBroadcastReceiver;

import org.junit.Test;

import java.time.Duration;

/**
 * A model that resets all tools together and shows no pen toasts.
 */
public class DragonBoardTest extends CommandBarTest {

    @Override
    String model() {
        return ModelType.iQV811;
    }

    /**
     * Opens the picker with a pen of this colour and taps regularPreset6 with it, so that pen has
     * its own ink.
     */
    private void inkWith(PreferredToolColorIndex color) {
        PropertiesPickerPopupWindow picker = openPicker(pen(color));
        tap(binding(picker).regularPreset6, pen(color));
        picker.dismiss();
        host.run();
    }

    @Test
    public void allToolsDownResetsEveryToolsInkAndNoToastIsShown() throws Exception {
        notebookWithPenButton();
        inkWith(PreferredToolColorIndex.Red);
        inkWith(PreferredToolColorIndex.Green);

        // The red pen is lifted before the down-all broadcast, yet it is still reset after 31
        // seconds.
        host.sendBroadcast(toolIntent(ToolBroadcastReceiver.BROADCAST_UP, RED_PEN));
        host.sendBroadcast(toolIntent(ToolBroadcastReceiver.BROADCAST_DOWN_ALL, null));
        Thread.sleep(500);
        host.runFor(Duration.ofSeconds(31));

        assertTrue(resetTools(client).contains(RED_PEN));
        assertTrue(resetTools(client).contains(GREEN_PEN));
        // The two windows are the toolbar and the minimize button, so no toast window was added.
        assertEquals(2, host.windows().size());
    }
}
