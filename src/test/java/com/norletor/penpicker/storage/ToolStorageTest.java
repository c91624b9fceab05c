/*
 * Runs ToolStorage under Robolectric with a listener that logs each callback as a string. The
 * tests then drive next-tool ink, per-pen ink, finger ink support and broadcast-triggered resets.
 * They advance the main looper's clock so the storage's delayed resets fire. Stylus events carry
 * the pen's colour index in the bits above the tool type, as built by redPen(), which is how a pen
 * down is matched to RED_PEN.
 */
package com.norletor.penpicker.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.norletor.boardtoolid.PreferredToolColorIndex;
import com.norletor.boardtoolid.ToolID;
import com.norletor.boardtoolid.ToolType;
import com.norletor.penpicker.TouchInterceptingLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * ToolStorage's rules for next-tool ink, pen inks and finger inking.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolStorageTest {

    private static final ToolID RED_PEN = new ToolID(ToolType.Pen, PreferredToolColorIndex.Red);
    private static final ToolID ERASER = new ToolID(ToolType.Eraser, PreferredToolColorIndex.Black);
    /**
     * Ink type 1 ink reused by every test. Equality with it shows whether a call returned this ink
     * or another.
     */
    private static final InkProperties BLUE_INK = new InkProperties(1, 0xFF1E88E5, 5, 0xffffff00, 20, true);

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private ToolStorage storage;

    @Before
    public void register() {
        storage = new ToolStorage(context);
        // Events raised while registering, such as init, are dropped by the clear below. Each test
        // therefore sees only the events it causes.
        storage.register(context, new ToolStorage.OnInksChangedListener() {
            @Override
            public void onInksInit(Map<ToolID, InkProperties> inkProperties, int originalThickness) {
                events.add("init");
            }

            @Override
            public void onInkChanged(ToolID toolID, InkProperties inkProperties) {
                events.add("changed " + toolID.getToolType());
            }

            @Override
            public void onFingerInkEnable(boolean enable, boolean userPerformed) {
                events.add("finger ink " + enable);
            }

            @Override
            public void onInkReset(ToolID toolID) {
                events.add("reset " + toolID.getToolType());
            }
        });
        events.clear();
    }

    private static MotionEvent down(int toolType) {
        return event(MotionEvent.ACTION_DOWN, toolType);
    }

    private static MotionEvent event(int action, int toolType) {
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        properties.toolType = toolType;
        long now = SystemClock.uptimeMillis();
        // One pointer at the origin with the given tool type. The simpler obtain overload takes no
        // tool type, so this one is needed.
        return MotionEvent.obtain(now, now, action, 1, new MotionEvent.PointerProperties[]{properties},
                new MotionEvent.PointerCoords[]{new MotionEvent.PointerCoords()}, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static int redPen() {
        // The stylus tool type with the Red index shifted 8 bits up. The test shows that
        // ToolStorage reads the colour from these upper bits, since the ink lands on RED_PEN.
        return MotionEvent.TOOL_TYPE_STYLUS | PreferredToolColorIndex.Red.ordinal() << 8;
    }

    private void passTime(int seconds) {
        // Advances the main looper's clock and runs every message that falls due, so the timers
        // fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void nextToolInkWaitsForThePenDownOfAPenAndExpiresAfter30Seconds() {
        assertTrue(storage.setNextInkProperties(BLUE_INK));
        // A finger down and a stylus move are not taken. Only a pen's ACTION_DOWN consumes the
        // pending ink.
        assertFalse(storage.interceptNextToolEvent(down(MotionEvent.TOOL_TYPE_FINGER)));
        assertFalse(storage.interceptNextToolEvent(event(MotionEvent.ACTION_MOVE, redPen())));
        assertTrue(storage.interceptNextToolEvent(down(redPen())));
        assertEquals(BLUE_INK, storage.getInkProperties(RED_PEN));
        // Setting the next ink shows it on Finger first. The pen down gives it to Pen and then
        // resets Finger.
        assertEquals(List.of("changed Finger", "changed Pen", "reset Finger"), events);

        events.clear();
        storage.setNextInkProperties(BLUE_INK);
        // 29 s after setting, the ink is still pending. 2 s more passes the limit, Finger resets,
        // and a later pen down is no longer intercepted.
        passTime(29);
        assertEquals(List.of("changed Finger"), events);
        passTime(2);
        assertEquals(List.of("changed Finger", "reset Finger"), events);
        assertFalse(storage.interceptNextToolEvent(down(redPen())));
    }

    @Test
    public void onlyPensKeepInkAndTheSameInkIsNotSentAgain() {
        // An eraser refuses the ink and returns false. A pen accepts it both times, but the repeat
        // of the same ink raises no second changed event.
        assertFalse(storage.setInkProperties(ERASER, BLUE_INK));
        assertTrue(storage.setInkProperties(RED_PEN, BLUE_INK));
        assertTrue(storage.setInkProperties(RED_PEN, BLUE_INK));
        assertEquals(List.of("changed Pen"), events);
        // a pen without stored ink gets its own colour
        assertEquals(0xFF43A047, storage.getInkProperties(new ToolID(ToolType.Pen, PreferredToolColorIndex.Green)).getColor());
    }

    @Test
    public void fingerInkNeedsSupportKeepsTheNextToolInkAndLetsItExpireWhenTurnedOff() {
        storage.setFingerInkEnabled(true);
        // Enabling before support reads as disabled and raises no event.
        assertFalse(storage.isFingerInkEnabled());
        assertTrue(events.isEmpty());

        // support turns the chosen finger inking on, and losing it turns it off
        storage.setFingerInkSupported(true, true);
        assertEquals(List.of("finger ink true", "changed Finger"), events);
        storage.setFingerInkSupported(false, true);
        assertFalse(storage.isFingerInkEnabled());
        // Losing support reports finger ink false as the second-last event, and one more event
        // follows it.
        assertEquals("finger ink false", events.get(events.size() - 2));
        storage.setFingerInkSupported(true, true);
        storage.setNextInkProperties(BLUE_INK);
        // finger ink keeps the ink past the next-tool delay and gives it to no pen
        passTime(31);
        assertFalse(storage.interceptNextToolEvent(down(redPen())));
        assertEquals(BLUE_INK, storage.getNextToolProperties());

        events.clear();
        storage.setFingerInkEnabled(false);
        // Turning finger ink off first resets Finger, then reports the change, then shows the
        // pending ink on Finger again. From then on the ink runs out on the next-tool timer.
        assertEquals(List.of("reset Finger", "finger ink false", "changed Finger"), events);
        passTime(31);
        // 31 s later the last event is the Finger reset from that timer.
        assertEquals("reset Finger", events.get(events.size() - 1));
    }

    @Test
    public void aPenInkStillResetsWhenItsTimerFiresAfterUnregister() {
        storage.setInkProperties(RED_PEN, BLUE_INK);
        // A down broadcast for RED_PEN starts the pen's ink timer. Unregistering 1 s later does
        // not stop it, so within the 31 s passed in all the pen loses BLUE_INK.
        context.sendBroadcast(new Intent(ToolBroadcastReceiver.BROADCAST_DOWN).putExtra(ToolBroadcastReceiver.EXTRA_TOOL_ID, RED_PEN));
        passTime(1);
        storage.unregister(context);
        passTime(30);
        assertNotEquals(BLUE_INK, storage.getInkProperties(RED_PEN));
    }

    @Test
    public void theInterceptingLayoutTakesThePenDownThatGetsTheNextToolInk() {
        // as PropertiesPickerBuilder joins the two
        TouchInterceptingLayout layout = new TouchInterceptingLayout(context);
        // The layout asks the listener about each touch and intercepts only when it returns true.
        // So the finger down passes through and the pen down is taken.
        layout.setOnInterceptListener(storage::interceptNextToolEvent);
        storage.setNextInkProperties(BLUE_INK);
        assertFalse(layout.onInterceptTouchEvent(down(MotionEvent.TOOL_TYPE_FINGER)));
        assertTrue(layout.onInterceptTouchEvent(down(redPen())));
    }
}
