/*
 * Round-trips every thickness step through its stored value for ink types 1 and 2, all read
 * against the app's resources. It then checks the highest type 2 step, a value that matches no
 * step, and the two ends of the stroke preview range.
 */
package com.norletor.penpicker.internal;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import com.norletor.penpicker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * InkThicknessProvider's conversions between steps, stored thickness and preview pixels.
 */
@RunWith(RobolectricTestRunner.class)
public class InkThicknessProviderTest {

    private final Resources resources = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void stepsAndStoredThicknessConvertBothWaysPerInkType() {
        // Both types are checked, because each conversion takes the ink type along with the step.
        for (int type : new int[]{1, 2}) {
            for (InkPropertiesViewState.InkThickness step : InkPropertiesViewState.InkThickness.values()) {
                int stored = InkThicknessProvider.getPixelThickness(type, step, resources);
                // Converting back must give the same step, so no two steps of one type may share a
                // stored value.
                assertEquals(step, InkThicknessProvider.getEnumThickness(type, stored, resources));
            }
        }
        // The largest type 2 step stores exactly the highlighter_thickness_max integer.
        assertEquals(resources.getInteger(R.integer.highlighter_thickness_max),
                InkThicknessProvider.getPixelThickness(2, InkPropertiesViewState.InkThickness.THICKNESS_MAX, resources));
        // a thickness that is no step reads as the largest
        assertEquals(InkPropertiesViewState.InkThickness.THICKNESS_MAX, InkThicknessProvider.getEnumThickness(1, 999, resources));
    }

    @Test
    public void previewThicknessSpansTheMinimumToTheMaximumPixels() {
        // The minimum is checked with type 2 and the maximum with type 1. The ends must be the
        // thickness_min_pixels and thickness_max_pixels dimensions in pixels.
        assertEquals(resources.getDimensionPixelSize(R.dimen.thickness_min_pixels),
                InkThicknessProvider.getStrokePreviewThickness(2, InkPropertiesViewState.InkThickness.THICKNESS_MIN, resources));
        assertEquals(resources.getDimensionPixelSize(R.dimen.thickness_max_pixels),
                InkThicknessProvider.getStrokePreviewThickness(1, InkPropertiesViewState.InkThickness.THICKNESS_MAX, resources));
    }
}
