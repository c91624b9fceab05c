/*
 * Checks the pen toast end to end: a pen-up broadcast should add a third window holding the
 * toast's ink, tip and stroke views, and a pen-down or waiting should take it away. Because the
 * toast service works on its own thread, each check alternates advancing the host with real sleeps
 * rather than asserting at once. The last two tests lift a pen and then expect the window count to
 * stay at two, once after message 404 from the client and once for a package set up without
 * toasts.
 */
package com.norletor.smartsystemui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.widget.ImageView;

import com.norletor.penpicker.StrokePreview;
import com.norletor.penpicker.storage.ToastVisibilityHandlingService;
import com.norletor.penpicker.storage.ToolBroadcastReceiver;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.ExecutorService;

/**
 * Pen toasts.
 */
public class PenToastTest extends CommandBarTest {

    /** Waits (the toast service works on its own thread) until the app has this many windows. */
    private void awaitWindows(int count) throws InterruptedException {
        // Each of up to 200 rounds advances the host by 50 ms and then sleeps 25 ms of real time
        // so the service thread can post its work, so the host can run up to 10 s before the test
        // fails.
        for (int i = 0; i < 200; i++) {
            host.runFor(Duration.ofMillis(50));
            if (host.windows().size() == count) {
                return;
            }
            Thread.sleep(25);
        }
        // Reached only when no round saw the expected count; the message gives the count last
        // seen.
        fail("windows: " + host.windows().size() + ", expected " + count);
    }

    /** Lifts the red pen and gives the toast service, on its own thread, a second to answer. */
    private void liftRedPen() throws InterruptedException {
        host.sendBroadcast(toolIntent(ToolBroadcastReceiver.BROADCAST_UP, RED_PEN));
        // Unlike awaitWindows this never returns early: its callers expect no toast, so they need
        // a fixed wait of 20 rounds (about 1 s real and 1 s of host time) before asserting that
        // nothing appeared.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            host.runFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void liftingAPenShowsItsToastUntilItTouchesAgainOrThreeSecondsPass() throws Exception {
        startActivity(BROWSER);

        host.sendBroadcast(toolIntent(ToolBroadcastReceiver.BROADCAST_UP, RED_PEN));
        // Two windows exist before the toast, so a third means the toast appeared.
        awaitWindows(3);
        // The service is fetched while it still runs so its executor can be checked after
        // host.service returns null.
        ToastVisibilityHandlingService toasts = host.service(ToastVisibilityHandlingService.class);
        // The newest window, index 2, is taken to be the toast.
        View toast = host.windows().get(2);
        assertNotNull(((ImageView) toast.findViewById(R.id.ink_type)).getDrawable());
        assertNotNull(((ImageView) toast.findViewById(R.id.tip_type)).getDrawable());
        assertNotNull((StrokePreview) toast.findViewById(R.id.stroke_preview));

        // Touching down with the same pen should remove the toast.
        host.sendBroadcast(toolIntent(ToolBroadcastReceiver.BROADCAST_DOWN, RED_PEN));
        awaitWindows(2);

        host.sendBroadcast(toolIntent(ToolBroadcastReceiver.BROADCAST_UP, RED_PEN));
        // A second lift with no pen-down: the second wait keeps advancing host time until the
        // toast goes on its own.
        awaitWindows(3);
        awaitWindows(2);

        // with no toast left the service stops itself, and its thread goes with it
        for (int i = 0; i < 200 && host.service(ToastVisibilityHandlingService.class) != null; i++) {
            Thread.sleep(25);
            host.run();
        }
        // The executor is read by reflection; isShutdown shows the service ended its thread.
        assertTrue(((ExecutorService) ReflectionHelpers.getField(toasts, "executor")).isShutdown());
    }

    @Test
    public void message404TurnsToastsOff() throws Exception {
        ClientApp client = startActivity(BROWSER);
        // Message 404 is sent before any pen is lifted, so the lift below should add no window.
        client.send(404, 0, null);
        liftRedPen();
        assertEquals(2, host.windows().size());
    }

    @Test
    public void aPackageWithoutToastsTurnsThemOff() throws Exception {
        setupActivity("com.norletor.smartcalibration", "show", "dark");
        liftRedPen();
        assertEquals(2, host.windows().size());
    }
}
