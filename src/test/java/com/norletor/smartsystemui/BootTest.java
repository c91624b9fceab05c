/*
 * Checks what the boot prepared by CommandBarTest leaves running. The service exists, and two
 * windows are added with the toolbar first. The back button is visible while the user panel button
 * is gone. Receivers exist for the tool-down and user-background broadcasts, and the MCU's
 * embedded report is stored as the CCB system setting.
 */
package com.norletor.smartsystemui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.norletor.commonframework.ccb.CCBSettings;
import com.norletor.penpicker.storage.ToolBroadcastReceiver;
import com.norletor.smartsystemui.commoncommandbar.toolbar.base.ToolbarLayout;

import org.junit.Test;

public class BootTest extends CommandBarTest {

    @Test
    public void bootStartsTheServiceWithTheBarWindowAndItsBackButton() {
        assertNotNull(host.service(SmartSystemUIService.class));
        // There are exactly two windows: the toolbar at index 0 and one more after it.
        assertEquals(2, host.windows().size());
        assertTrue(host.windows().get(0) instanceof ToolbarLayout);

        // Buttons are looked up by tag through CommandBarTest's button helper.
        assertEquals(View.VISIBLE, button("button_id_back").getVisibility());
        assertEquals(View.GONE, button("button_user_panel").getVisibility());
        // the pen storage listens for tools, the user observer for user switches
        assertFalse(shadowOf(host.app).getReceiversForIntent(new Intent(ToolBroadcastReceiver.BROADCAST_DOWN)).isEmpty());
        assertFalse(shadowOf(host.app).getReceiversForIntent(new Intent(Intent.ACTION_USER_BACKGROUND)).isEmpty());
        // the MCU's embedded report was stored
        assertTrue(CCBSettings.getCCBSystemSetting(host.app));
    }
}
