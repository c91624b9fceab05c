/*
 * Checks that a theme change fades background, dividers and icons, waits for a running slide to
 * end, and ends on the new theme when a show arrives mid-fade. Choreographer frames are paused so
 * time advances only through passTime, and colours are read part way through and after each
 * animation.
 */
package com.norletor.smartsystemui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.norletor.commoncommandbar.themes.ThemeInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * Theme changes.
 */
public class ThemeTest extends CommandBarTest {

    /**
     * Expected final colours of the dark and light bars, their dividers and icon tint.
     */
    private static final int DARK_BACKGROUND = 0xFF212121;
    private static final int LIGHT_BACKGROUND = 0xFFF5F5F5;
    private static final int LIGHT_DIVIDERS = 0xFFBDBDBD;
    private static final int LIGHT_ICONS = 0xFF212121;

    /** Animation frames run only as time passes, so fades and slides can be seen midway. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** Lets time pass frame by frame. */
    private void passTime(int millis) {
        // Steps of 16 ms until the target is reached or passed, so passTime(200) runs 13 steps,
        // 208 ms, and passTime(500) runs 32 steps, 512 ms.
        for (int passed = 0; passed < millis; passed += 16) {
            host.runFor(Duration.ofMillis(16));
        }
    }

    private static int color(android.view.View view) {
        // The background must be a ColorDrawable, or the cast throws.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static Bundle theme(String name) {
        Bundle data = new Bundle();
        data.putString(ThemeInfo.KEY_THEME, name);
        return data;
    }

    @Test
    public void themeChangeFadesBackgroundDividersAndIcons() throws Exception {
        ClientApp client = startActivity(BROWSER);
        // Message 301 carries data for a button named my_button, which the assertion on its tint
        // looks up; the 512 ms lets the bar settle first.
        client.send(301, 0, buttonData("my_button", null));
        passTime(500);
        // Message 203 carries the theme bundle.
        client.send(203, 0, theme("light"));
        passTime(200);
        // midway through the fade
        assertNotEquals(DARK_BACKGROUND, color(toolbar()));
        assertNotEquals(LIGHT_BACKGROUND, color(toolbar()));

        passTime(1000);
        assertEquals(LIGHT_BACKGROUND, color(toolbar()));
        assertEquals(LIGHT_DIVIDERS, color(toolbar().findViewById(R.id.divider0)));
        // Icons are tinted by a colour filter, compared here by colour and mode.
        assertEquals(new PorterDuffColorFilter(LIGHT_ICONS, PorterDuff.Mode.SRC_IN),
                ((ImageView) button("my_button")).getColorFilter());
    }

    @Test
    public void themeChangeWhileTheBarSlidesOutWaitsForTheSlidesEnd() throws Exception {
        ClientApp client = startActivity(BROWSER);
        passTime(500);
        // Per the test's name, message 202 with arg1 0 starts the slide out, and the theme change
        // arrives during it.
        client.send(202, 0, null);
        client.send(203, 0, theme("light"));
        passTime(200);
        // After 208 ms the background is still dark, so the fade has not begun.
        assertEquals(DARK_BACKGROUND, color(toolbar()));

        passTime(400);
        assertEquals(LIGHT_BACKGROUND, color(toolbar()));
    }

    @Test
    public void showDuringAFadeEndsOnTheNewTheme() throws Exception {
        ClientApp client = startActivity(BROWSER);
        passTime(500);
        client.send(203, 0, theme("light"));
        passTime(100);
        // Message 202 with arg1 1 arrives about 112 ms into the fade.
        client.send(202, 1, null);
        passTime(1000);
        assertEquals(LIGHT_BACKGROUND, color(toolbar()));
    }
}
