/*
 * Runs the command bar tests as an AM40 board whose MCU reports no embedded bar, to show that the
 * model alone keeps the bar on. The BSq stub's panel flag, read when an activity is set up,
 * decides whether the bar's height is MATCH_PARENT.
 */
package com.norletor.smartsystemui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.norletor.commonframework.ModelType;
import com.norletor.commonframework.ccb.CCBSettings;

import org.junit.Test;

/**
 * An AM board: its command bar is always on, the MCU is not asked, and the BSq settings
 * service says whether the bar takes the full height.
 */
public class PermanentlyEnabledBoardTest extends CommandBarTest {

    @Override
    String model() {
        return ModelType.AM40;
    }

    /**
     * The MCU stub is told the bar is not embedded, yet the test below still expects it visible.
     */
    @Override
    boolean embeddedCommandBar() {
        return false;
    }

    @Test
    public void barIsOnWhateverTheMcuWouldReport() {
        setupActivity(BROWSER, "show", "dark");
        assertEquals(View.VISIBLE, toolbar().getVisibility());
        assertTrue(CCBSettings.getCCBSystemSetting(host.app));

        // The MCU stub stores a feature set only when a subscriber replies, so null shows nothing
        // answered.
        host.mcu.queryFeatureSet();
        host.run();
        assertNull(host.mcu.getLastFeatureSet());
    }

    @Test
    public void barIsFullHeightOnlyInABSqPanel() {
        setupActivity(BROWSER, "show", "dark");
        assertNotEquals(ViewGroup.LayoutParams.MATCH_PARENT, toolbar().getLayoutParams().height);

        // The activity is set up again after the flag changes so the bar's layout reads the new
        // value.
        host.bsq.setInBSqPanel(true);
        setupActivity(BROWSER, "show", "dark");
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, toolbar().getLayoutParams().height);
    }
}
