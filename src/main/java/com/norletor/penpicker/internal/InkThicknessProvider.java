package com.norletor.penpicker.internal;

import android.content.res.Resources;

import com.norletor.penpicker.R;
import com.norletor.penpicker.storage.InkProperties;

/**
 * Converts between the three thickness levels, the integer thickness values held in resources, and
 * stroke preview sizes in pixels. Highlighter and pen each have their own resource set, selected
 * by the ink type.
 */
public class InkThicknessProvider {
    public static int getPixelThickness(int type, InkPropertiesViewState.InkThickness enumThickness, Resources resources) {
        int result;
        switch (enumThickness) {
            case THICKNESS_MIN:
                result = type == InkProperties.INK_TYPE_HIGHLIGHTER ? resources.getInteger(R.integer.highlighter_thickness_min) : resources.getInteger(R.integer.pen_thickness_min);
                break;
            case THICKNESS_MED:
                result = type == InkProperties.INK_TYPE_HIGHLIGHTER ? resources.getInteger(R.integer.highlighter_thickness_middle) : resources.getInteger(R.integer.pen_thickness_middle);
                break;
            case THICKNESS_MAX:
                result = type == InkProperties.INK_TYPE_HIGHLIGHTER ? resources.getInteger(R.integer.highlighter_thickness_max) : resources.getInteger(R.integer.pen_thickness_max);
                break;
            // Any other level falls back to the pen minimum, even when the type is the
            // highlighter.
            default:
                result = resources.getInteger(R.integer.pen_thickness_min);
                break;
        }
        return result;
    }

    public static InkPropertiesViewState.InkThickness getEnumThickness(int type, int pixelThickness, Resources resources) {
        // The reverse lookup uses exact equality. A value equal to neither the min nor the middle
        // resource maps to MAX, including values outside the range. If min equals middle, MIN
        // wins.
        return type == InkProperties.INK_TYPE_HIGHLIGHTER
                ? pixelThickness == resources.getInteger(R.integer.highlighter_thickness_min)
                ? InkPropertiesViewState.InkThickness.THICKNESS_MIN
                : pixelThickness == resources.getInteger(R.integer.highlighter_thickness_middle) ? InkPropertiesViewState.InkThickness.THICKNESS_MED : InkPropertiesViewState.InkThickness.THICKNESS_MAX
                : pixelThickness == resources.getInteger(R.integer.pen_thickness_min)
                ? InkPropertiesViewState.InkThickness.THICKNESS_MIN
                : pixelThickness == resources.getInteger(R.integer.pen_thickness_middle) ? InkPropertiesViewState.InkThickness.THICKNESS_MED : InkPropertiesViewState.InkThickness.THICKNESS_MAX;
    }

    public static int getStrokePreviewThickness(int type, InkPropertiesViewState.InkThickness enumThickness, Resources resources) {
        int m = getPixelThickness(type, enumThickness, resources);
        int min = resources.getDimensionPixelSize(R.dimen.thickness_min_pixels); //pixels
        int max = resources.getDimensionPixelSize(R.dimen.thickness_max_pixels);//pixels
        int v0, v1;
        if (type == InkProperties.INK_TYPE_HIGHLIGHTER) {
            v0 = resources.getInteger(R.integer.highlighter_thickness_min);
            v1 = resources.getInteger(R.integer.highlighter_thickness_max);
        } else {
            v0 = resources.getInteger(R.integer.pen_thickness_min);
            v1 = resources.getInteger(R.integer.pen_thickness_max);
        }
        // This is a linear interpolation from [v0, v1] onto [min, max] pixels, truncated toward
        // zero by the int cast. For example, v0=1, v1=9, m=5, min=2, max=18 gives 2 + 16*4/8 = 10.
        return (int) (min + (float) (max - min) * (m - v0) / (v1 - v0));
    }
}
