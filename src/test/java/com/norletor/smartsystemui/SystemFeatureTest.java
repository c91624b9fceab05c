/*
 * Drives the command bar through the MCU stub's embedded-bar report and through user switch
 * broadcasts, checking visibility and the CCB system setting. A request made while the feature is
 * off must be kept and shown once it turns back on. The MCU stub also asks subscribers for their
 * feature set and keeps the reply.
 */
package com.norletor.smartsystemui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.norletor.commonframework.ccb.CCBSettings;

import org.junit.Test;

import java.time.Duration;

/**
 * The system feature that the MCU reports, and user switches.
 */
public class SystemFeatureTest extends CommandBarTest {

    private View minimizeButton() {
        // Taken as the minimize button once the bar is minimized; index 1 is the second window.
        return host.windows().get(1);
    }

    @Test
    public void featureTurnedOffHidesTheBarAndTurnedOnRestoresTheLastRequestedState() {
        setupActivity(BROWSER, "minimize", "dark");
        assertEquals(View.VISIBLE, minimizeButton().getVisibility());

        // The stub reports the false flag to every subscriber; the one-second run lets that
        // message be handled.
        host.mcu.setEmbeddedCommandBar(false);
        host.runFor(Duration.ofSeconds(1));
        assertFalse(CCBSettings.getCCBSystemSetting(host.app));
        assertEquals(View.INVISIBLE, minimizeButton().getVisibility());
        // requests while the feature is off are kept, not shown
        setupActivity(NOTEBOOK, "show", "dark");
        assertEquals(View.INVISIBLE, toolbar().getVisibility());

        // Turning the feature back on must show the NOTEBOOK request kept while it was off, not
        // the earlier minimize.
        host.mcu.setEmbeddedCommandBar(true);
        host.run();
        assertTrue(CCBSettings.getCCBSystemSetting(host.app));
        assertEquals(View.VISIBLE, toolbar().getVisibility());
    }

    @Test
    public void featureSetQueryIsAnswered() {
        // The stub sends a feature-set request to each subscriber and stores the reply bundle.
        host.mcu.queryFeatureSet();
        host.run();
        assertTrue(host.mcu.getLastFeatureSet().getBoolean("embedded_common_command_bar"));
    }

    @Test
    public void userSwitchHidesTheBarAndSwitchingBackRestoresIt() {
        setupActivity(BROWSER, "show", "dark");

        // Each broadcast gets one second of host time before the visibility is checked.
        host.sendBroadcast(new Intent(Intent.ACTION_USER_BACKGROUND));
        host.runFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, toolbar().getVisibility());

        host.sendBroadcast(new Intent(Intent.ACTION_USER_FOREGROUND));
        host.runFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, toolbar().getVisibility());
    }
}
