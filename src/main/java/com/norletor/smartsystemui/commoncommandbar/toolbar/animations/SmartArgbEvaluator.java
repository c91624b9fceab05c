package com.norletor.smartsystemui.commoncommandbar.toolbar.animations;

import android.animation.ArgbEvaluator;

/**
 * Check color components before choice animated color change type
 */
public class SmartArgbEvaluator extends ArgbEvaluator {

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        int startInt = (Integer) startValue;
        float startA = ((startInt >> 24) & 0xff) / 255.0f;
        float startR = ((startInt >> 16) & 0xff) / 255.0f;
        float startG = ((startInt >> 8) & 0xff) / 255.0f;
        float startB = (startInt & 0xff) / 255.0f;

        int endInt = (Integer) endValue;
        float endA = ((endInt >> 24) & 0xff) / 255.0f;
        float endR = ((endInt >> 16) & 0xff) / 255.0f;
        float endG = ((endInt >> 8) & 0xff) / 255.0f;
        float endB = (endInt & 0xff) / 255.0f;

        float startRGB = startR + startG + startB;
        float endRGB = endR + endG + endB;

        // Alpha is eased only when it moves against brightness, judged by summed RGB. If alpha
        // falls while the color gets lighter, it drops early (fraction^0.2). If alpha rises while
        // the color gets darker, it rises late (fraction^5). At fraction 0.5 these give about 0.87
        // and 0.03. Every other case is linear.
        float a;
        if (startA > endA) {
            if (endRGB >= startRGB) {
                a = startA + (float)Math.pow(fraction, 0.2) * (endA - startA);
            } else {
                a = startA + (endA - startA) * fraction;
            }
        } else if (startA < endA && endRGB < startRGB){
                a = startA + (float)Math.pow(fraction, 5) * (endA - startA);
        } else {
            a = startA + (endA - startA) * fraction;
        }

        // RGB channels are always interpolated linearly, then scaled to 0-255 before rounding.
        float r = (startR + (endR - startR) * fraction) * 255.0f;
        float g = (startG + (endG - startG) * fraction) * 255.0f;
        float b = (startB + (endB - startB) * fraction) * 255.0f;
        return Math.round(a * 255) << 24 | Math.round(r) << 16 | Math.round(g)
                << 8 | Math.round(b);
    }
}
