package com.norletor.penpicker.internal;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.norletor.penpicker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A tap on the colour wheel's swatches selects the swatch it falls in, also before any colour is
 * set and with steps below a degree.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorPickerWheelViewTest {

    private static final int SIZE = 240;

    private void tap(ColorPickerWheelView wheel, double x, double y) {
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, (float) x, (float) y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, (float) x, (float) y, 0));
    }

    @Test
    public void aTapInANeighbourSwatchNearTheCentreSelectsThatSwatch() {
        ColorPickerWheelView wheel = new ColorPickerWheelView(RuntimeEnvironment.getApplication());
        wheel.layout(0, 0, SIZE, SIZE);
        wheel.setColor(Color.RED);

        // the swatches' vertex radius, as the hit test computes it
        float border = RuntimeEnvironment.getApplication().getResources().getDimensionPixelSize(R.dimen.wheel_preset_border_thickness);
        double vertexRadius = ((SIZE / 2f) * (1 - 0.36f) - border * 6) / 3 / Math.cos(Math.PI / 6);
        double centre = SIZE / 2.0;

        // right and below the centre lies swatch 2, at 60 degrees: red at half saturation
        tap(wheel, centre + 0.9 * vertexRadius, centre + 0.9 * vertexRadius);
        assertEquals(Color.HSVToColor(new float[]{0, 0.5f, 1}), wheel.getColor());

        tap(wheel, centre, centre);
        assertEquals(Color.RED, wheel.getColor());

        // just right of the centre swatch lies swatch 1, at 0 degrees: red at a quarter saturation
        tap(wheel, centre + 1.05 * vertexRadius, centre);
        assertEquals(Color.HSVToColor(new float[]{0, 0.25f, 1}), wheel.getColor());
    }

    @Test
    public void aWheelWithFineStepsAndNoColourYetDrawsAndPicksWhitesSwatches() {
        ColorPickerWheelView wheel = new ColorPickerWheelView(RuntimeEnvironment.getApplication());
        wheel.setColorAngle(0.5f);
        wheel.layout(0, 0, SIZE, SIZE);
        wheel.draw(new Canvas(Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888)));

        List<Integer> selected = new ArrayList<>();
        wheel.setOnColorSelectedListener(selected::add);
        tap(wheel, SIZE / 2.0, SIZE / 2.0);
        assertEquals(List.of(Color.WHITE), selected);
    }
}
