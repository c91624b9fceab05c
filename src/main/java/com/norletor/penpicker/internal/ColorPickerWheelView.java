/*
 * Draws a hue ring split into nbSteps filled wedges around seven hexagonal shade swatches, and
 * turns touches into a selected color. onSizeChanged and the two setters rebuild all geometry in
 * updatePaths. selectColor maps a color to a ring angle with hsvToAngle, places the pointer there
 * and derives the swatch shades in createPresetColors. angleToHsv and hsvToAngle are the two
 * directions of one angle/HSV mapping. Angles are radians from the positive x axis, growing
 * clockwise on screen, so -PI/2 is the top. A touch on the ring picks by angle, a touch inside
 * picks a swatch, and listeners hear each selection and the start and end of each gesture.
 */
package com.norletor.penpicker.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norletor.penpicker.R;

/**
 * Displays a color picker as a ring of colors around a hexagonal group of preset shades
 * of the selected color.
 */
public class ColorPickerWheelView extends View {
    private static final String TAG = "ColorPickerWheelView";

    public interface OnColorSelectedListener {
        void onColorSelected(@ColorInt int color);
    }

    public interface OnMoveChangingListener {
        void onMovingStatusChanged(boolean touchDown);
    }

    /**
     * One center swatch plus a surrounding ring of six; presetColorPositions and presetColorPaints
     * are sized by this count.
     */
    private final int nbPresetColorPaths = 7;
    private final Paint pointerPaint = new Paint();
    private final PointF[] presetColorPositions = new PointF[nbPresetColorPaths];
    private final Paint[] presetColorPaints = new Paint[nbPresetColorPaths];
    private final PointF pointer = new PointF();
    private final Paint presetColorBorderPaint = new Paint();
    private final Paint presetColorSelectedBorderPaint = new Paint();
    private float width;
    private float height;
    /**
     * Number of ring wedges built in updatePaths and drawn in onDraw; the default 360 gives
     * one-degree wedges.
     */
    private int nbSteps = 360;
    /**
     * Fraction of the outer radius taken by the ring; the inner radius is radius * (1 -
     * ringThickness), so 0.36 on a 200 px radius leaves 128 px for the swatches.
     */
    private float ringThickness = 0.36f;
    /**
     * HSV of the wheel color, not of the selected shade; setPointer and onSizeChanged read it for
     * the pointer position and contrast.
     */
    private float[] selectedColor = new float[3];

    // index of the selected preset shade; the first preset is the wheel color itself
    private int presetColorSelectedIndex = 0;

    /**
     * Set when a gesture starts on the ring, so ACTION_MOVE keeps picking by angle even if the
     * finger drifts inward; cleared when the gesture ends.
     */
    private boolean touchDownWheel = false;
    private float pointerBorderThickness;
    private float presetBorderThickness;
    private float presetPadding;
    private final Path pointerPath;
    private final Path presetColorPath;
    private final Path[] paths;
    private final Paint[] pathPaints;
    private OnColorSelectedListener onColorSelectedListener;
    private OnMoveChangingListener onMoveChangingListener;

    public ColorPickerWheelView(@NonNull Context context) {
        this(context, null);
    }

    public ColorPickerWheelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Pixel sizes are read once here; the hexagon and pointer geometry in updatePaths
        // subtracts them.
        pointerBorderThickness = context.getResources().getDimensionPixelSize(R.dimen.wheel_pointer_border_thickness);
        presetBorderThickness = context.getResources().getDimensionPixelSize(R.dimen.wheel_preset_border_thickness);
        presetPadding = context.getResources().getDimensionPixelSize(R.dimen.wheel_preset_padding);

        pointerPath = new Path();
        pointerPaint.setStyle(Paint.Style.STROKE);
        pointerPaint.setAntiAlias(true);
        pointerPaint.setStrokeWidth(pointerBorderThickness);

        presetColorPath = new Path();
        presetColorBorderPaint.setStyle(Paint.Style.STROKE);
        presetColorBorderPaint.setAntiAlias(true);
        presetColorBorderPaint.setColor(context.getResources().getColor(R.color.pen_preset_color_border));
        // Both swatch border strokes use the pointer border dimension; presetBorderThickness only
        // shrinks and spaces the hexagons in updatePaths.
        presetColorBorderPaint.setStrokeWidth(pointerBorderThickness);
        presetColorSelectedBorderPaint.setStyle(Paint.Style.STROKE);
        presetColorSelectedBorderPaint.setAntiAlias(true);
        presetColorSelectedBorderPaint.setColor(context.getResources().getColor(R.color.pen_preset_color_selected_border));
        presetColorSelectedBorderPaint.setStrokeWidth(pointerBorderThickness);

        // Wedge arrays are allocated once here, sized for the most wedges setColorAngle allows,
        // 360 / 0.1 = 3600.
        paths = new Path[3600];
        pathPaints = new Paint[3600];

        // White is h=0, s=0, v=1, which hsvToAngle places at s * 2PI/9 - PI/2 = -PI/2, the top of
        // the ring. The swatches show white's shades until a color is selected.
        Color.colorToHSV(Color.WHITE, selectedColor);
        createPresetColors(selectedColor, Color.WHITE);
    }

    public void setOnColorSelectedListener(OnColorSelectedListener onColorSelectedListener) {
        this.onColorSelectedListener = onColorSelectedListener;
    }

    public void setOnMovingListener(OnMoveChangingListener onMoveChangingListener) {
        this.onMoveChangingListener = onMoveChangingListener;
    }

    /**
     * Sets the color step angle controlling how many parts the wheel is divided into.
     *
     * @param colorAngle the angle in degrees of each part of the wheel. Limited from 0.1 to 30 (by default 1).
     */
    public void setColorAngle(float colorAngle) {
        // The clamp bounds the step; the cast truncates, so 7 gives (int) 51.4 = 51 wedges, and
        // updatePaths sizes each wedge as 2PI/nbSteps so they still close the circle.
        colorAngle = Math.min(30, Math.max(0.1f, colorAngle));
        this.nbSteps = (int) (360 / colorAngle);
        updatePaths();
        invalidate();
    }

    /**
     * Sets the thickness of the brightness ring.
     *
     * @param ringThickness the thickness from 0 to 1 as ratio of the whole circle's radius at 1. Permissible values
     *                      are limited to 0.1 and 1 (by default 0.36)
     */
    public void setRingThickness(float ringThickness) {
        this.ringThickness = Math.min(1, Math.max(0.1f, ringThickness));
        updatePaths();
        invalidate();
    }

    public void setColor(@ColorInt int color) {
        // A color equal to a current swatch only moves the selection, and the pointer stays where
        // it is. If that swatch is already selected, the method returns without notifying anyone.
        // Before any color is set, the swatches are white's shades.
        for (int i = 0; i < presetColorPaints.length; i++) {
            Paint colorPaint = presetColorPaints[i];
            if (colorPaint != null && colorPaint.getColor() == color) {
                if (presetColorSelectedIndex != i) {
                    selectShade(i);
                    invalidate();
                }
                return;
            }
        }
        // Any other color becomes the new wheel color; its presets are rebuilt with the color
        // itself at index 0, so findShadeIndex selects index 0.
        selectColor(color, color);
    }

    /**
     * Returns the selected swatch, which may be a lighter or darker shade than the wheel color;
     * white before any color has been selected.
     */
    public @ColorInt int getColor() {
        Paint shadedPaint = presetColorPaints[presetColorSelectedIndex];
        if (shadedPaint != null) {
            return shadedPaint.getColor();
        } else {
            return Color.WHITE;
        }
    }

    /**
     * Colors that hsvToAngle cannot place on the ring fall back to the top of the ring via
     * getAngle.
     */
    private void selectColor(@ColorInt int wheelColor, @ColorInt int shadedColor) {
        float[] hsv = new float[3];
        Color.colorToHSV(wheelColor, hsv);
        double angle = getAngle(hsv);
        selectColor(wheelColor, shadedColor, angle);
    }

    /**
     * Order matters: selectedColor must be set before setPointer, which reads it for the pointer
     * contrast, and the presets must exist before findShadeIndex searches them.
     */
    private void selectColor(@ColorInt int wheelColor, @ColorInt int shadedColor, double angle) {
        float[] hsv = new float[3];
        Color.colorToHSV(wheelColor, hsv);
        selectedColor = hsv;
        setPointer(angle);
        createPresetColors(selectedColor, wheelColor);
        int index = findShadeIndex(shadedColor);
        selectShade(index);
        invalidate();
    }

    /**
     * Matches by exact color int and falls back to the center swatch; createPresetColors has
     * filled all seven entries before this runs.
     */
    private int findShadeIndex(int shadedColor) {
        for (int i = 0; i < presetColorPaints.length; i++) {
            if (presetColorPaints[i].getColor() == shadedColor) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // All geometry depends on the view size, so the paths are rebuilt and the pointer is
        // re-placed from the stored wheel color.
        width = w;
        height = h;
        updatePaths();
        setPointer(getAngle(selectedColor));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        double cx = width * 0.5f;
        double cy = height * 0.5f;
        double x = event.getX();
        double y = event.getY();
        double dy = y - cy;
        double dx = x - cx;
        // arc-tan only covers the right half; add PI on the left half
        double ratio = dy / dx;
        double angle = Math.atan(ratio);
        // atan gives (-PI/2, PI/2), so the result spans -PI/2 to 3PI/2. Because screen y grows
        // downward, the angle increases clockwise. A touch straight above the center has dx = 0
        // and dy < 0, so the ratio is -Infinity, atan gives -PI/2, and the touch maps to the top.
        if (x < cx) {
            angle = Math.PI + angle;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            // This is the inner radius of the ring. Subtracting the border thickness lets a thin
            // strip just inside the ring also count as a ring touch.
            float radius = 0.5f * Math.min(width, height) * (1 - ringThickness);
            double distanceFromCenter = Math.sqrt(dx * dx + dy * dy);
            if (distanceFromCenter > radius - presetBorderThickness) {
                touchDownWheel = true;
                selectColorByAngle(angle);
            } else {
                hitTestShades(x, y);
            }
            // The start of a gesture is reported on every down, even when no swatch was hit.
            notifyMovingChanged(true);
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (touchDownWheel) {
                selectColorByAngle(angle);
            }
        } else {
            notifyMovingChanged(false);
            touchDownWheel = false;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private void selectColorByAngle(double angle) {
        // The touch angle is passed on directly rather than recomputed through hsvToAngle, so the
        // pointer follows the finger even in bands that hsvToAngle cannot invert.
        @ColorInt int c = Color.HSVToColor(angleToHsv(angle));
        selectColor(c, c, angle);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // Draw order: wedges first, the pointer over the ring, then the swatches, each filled and
        // then outlined.
        for (int i = 0; i < nbSteps; i++) {
            canvas.drawPath(paths[i], pathPaints[i]);
        }
        canvas.save();
        canvas.translate(pointer.x, pointer.y);
        canvas.drawPath(pointerPath, pointerPaint);
        canvas.restore();
        for (int i = 0; i < nbPresetColorPaths; i++) {
            canvas.save();
            canvas.translate(presetColorPositions[i].x, presetColorPositions[i].y);
            canvas.drawPath(presetColorPath, presetColorPaints[i]);
            if (i == presetColorSelectedIndex) {
                canvas.drawPath(presetColorPath, presetColorSelectedBorderPaint);
            } else {
                canvas.drawPath(presetColorPath, presetColorBorderPaint);
            }
            canvas.restore();
        }
    }

    private void updatePaths() {
        float radius = 0.5f * Math.min(width, height);
        float innerRadius = radius * (1 - ringThickness);
        float shadeHalfOffset = 0.5f * presetPadding;
        float centerX = width * 0.5f;
        float centerY = height * 0.5f;
        // The wedge width is 2PI/nbSteps, about 0.01745 rad for 360 steps. With the 0.01 added it
        // becomes about 0.02745, so neighbouring wedges overlap.
        double angle = Math.PI / nbSteps * 2;
        angle += 0.01f; // small increment to remove blank pixels between parts of the wheel
        RectF outerRect = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        RectF innerRect = new RectF(centerX - innerRadius, centerY - innerRadius, centerX + innerRadius, centerY + innerRadius);

        for (int i = 0; i < nbSteps; i++) {
            // starting angle of this part
            double startAngle = i * Math.PI / nbSteps * 2 - 0.5 * angle;
            // Each wedge is centered on i * 2PI/nbSteps, and startAngle steps back half a widened
            // wedge from that center.
            Path path = new Path();
            path.moveTo(centerX + innerRadius * (float) Math.cos(startAngle), centerY + innerRadius * (float) Math.sin(startAngle));

            // drawing on inner circle (draw will move from startAngle for angle clockwise)
            float startAngleDegrees = (float) Math.toDegrees(startAngle);
            float angleDegrees = (float) Math.toDegrees(angle);
            path.addArc(innerRect, startAngleDegrees, angleDegrees);
            // going up to the outer radius
            double endAngle = startAngle + angle;
            path.lineTo(centerX + radius * (float) Math.cos(endAngle), centerY + radius * (float) Math.sin(endAngle));
            // drawing on outer circle (then backwards to the start), in the other direction
            path.addArc(outerRect, (float) Math.toDegrees(endAngle), (float) Math.toDegrees(-angle));
            // going back down
            path.lineTo(centerX + innerRadius * (float) Math.cos(startAngle), centerY + innerRadius * (float) Math.sin(startAngle));

            // closing the path
            path.close();

            // creating a paint object
            Paint pathPaint = new Paint();
            pathPaint.setStyle(Paint.Style.FILL);
            // Each wedge is colored by sampling the mapping at its middle angle.
            pathPaint.setColor(Color.HSVToColor(angleToHsv(startAngle + 0.5 * angle)));
            pathPaint.setAntiAlias(true);

            paths[i] = path;
            pathPaints[i] = pathPaint;
        }

        pointerPath.reset();
        // The pointer circle fills half the ring width minus its border. For example, a 72 px ring
        // with a 4 px border gives a radius of 32.
        pointerPath.addCircle(0, 0, (radius - innerRadius) * 0.5f - pointerBorderThickness, Path.Direction.CW);

        // The hexagon apothem r is sized so that the center hexagon plus a neighbour spaced 2r + 2
        // borders away reaches inner radius - padding/2 - 4 borders. For example, inner 128,
        // padding 8 and border 2 give r = (128 - 4 - 12) / 3 = 37.3.
        float hexagonRadius = innerRadius - shadeHalfOffset;
        hexagonRadius -= presetBorderThickness * (nbPresetColorPaths - 1);
        hexagonRadius /= 3;
        // Converts the apothem to the vertex radius, r / cos 30deg; 37.3 becomes 43.1.
        float hexagonExternalRadius = hexagonRadius / (float) Math.cos(Math.PI / 6);
        float offsetRadius = hexagonRadius * 2 + presetBorderThickness * 2;
        presetColorPath.reset();
        presetColorPath.moveTo(0, -hexagonExternalRadius);
        // Starting from the top vertex, five more vertices at 60-degree steps, with y negated for
        // screen space, give a pointy-top hexagon whose flat sides face the neighbours placed at
        // 0, 60, 120 degrees and so on.
        for (double a = 5 / 6f * Math.PI; a < 2.5 * Math.PI; a += Math.PI / 3) {
            presetColorPath.lineTo((float) Math.cos(a) * hexagonExternalRadius, (float) Math.sin(a) * -hexagonExternalRadius);
        }
        presetColorPath.close();
        // The center swatch sits at the view center, and the six others sit at offsetRadius along
        // multiples of 60 degrees, edge to edge with a gap of two borders.
        presetColorPositions[0] = new PointF(centerX, centerY);
        for (int i = 0; i < 6; i++) {
            presetColorPositions[i + 1] = new PointF(((float) Math.cos(i * Math.PI / 3)) * offsetRadius + centerX,
                    ((float) Math.sin(i * Math.PI / 3)) * offsetRadius + centerY);
        }
    }

    private float[] angleToHsv(double angle) {
        // shift by a quarter turn so that 0 is at the top, increasing clockwise
        angle = normalizeAngle(angle + 0.5 * Math.PI);
        // Bands after the shift: below 2PI/9, white to red; from 2PI/9 up to 14PI/9, the hue sweep
        // at full saturation, dipping in value between PI/3 and 7PI/6; up to 16PI/9, violet to
        // black; beyond that, greys.
        if (angle < 2 / 9f * Math.PI) {
            // starting at red on top, increasing saturation clockwise
            return new float[]{0f, (float) (angle / (2 / 9f * Math.PI)), 1f};
        } else if (angle > Math.PI / 3 && angle < 7 / 6f * Math.PI) {
            double v = 0.7f;
            if (angle < 2 / 3f * Math.PI) {
                // value falls from 1 to 0.7
                v += 0.3f * (2 / 3f * Math.PI - angle) / (1 / 3f * Math.PI);
            } else if (angle > Math.PI) {
                // value rises back from 0.7 to 1
                v += 0.3f * (angle - Math.PI) / (1 / 6f * Math.PI);
            }
            // Hue maps the 16PI/9 span after 2PI/9 onto 0..360. At a shifted angle of PI/2 the hue
            // is (5/32) * 360 = 56.25, and the value is 0.7 + 0.3 * 0.5 = 0.85.
            return new float[]{(float) ((angle - 2 / 9f * Math.PI) / (16 / 9f * Math.PI) * 360), 1, (float) v};
        } else if (angle > 14 / 9f * Math.PI && angle <= 16 / 9f * Math.PI) {
            // violet fading to black
            return new float[]{270f, 1f, (float) (1 - (angle - 14 / 9f * Math.PI) / (2 / 9f * Math.PI))};
        } else if (angle > 16 / 9f * Math.PI) {
            // greys from black to white
            return new float[]{0f, 0f, (float) ((angle - 16 / 9f * Math.PI) / (2 / 9f * Math.PI))};
        }

        // Covers the pure full-brightness hues from 2PI/9 to PI/3 and from 7PI/6 to 14PI/9, the
        // bands where value stays at 1.
        return new float[]{(float) ((angle - 2 / 9f * Math.PI) / (16 / 9f * Math.PI) * 360), 1, 1};
    }

    /**
     * Inverts angleToHsv into a raw angle, undoing the quarter-turn shift. It returns false for
     * colors the ring cannot show. The comparisons are exact, so only colors whose components land
     * exactly on these values are placed.
     */
    private boolean hsvToAngle(float[] hsv, double[] result) {
        float h = hsv[0];
        float s = hsv[1];
        float v = hsv[2];
        if (h == 0) {
            if (v == 1f) {
                result[0] = s * (2 / 9f * Math.PI) + (-0.5 * Math.PI);
                return true;
            } else if (s == 0f) {
                result[0] = v * (2 / 9f * Math.PI) + 16 / 9f * Math.PI + (-0.5 * Math.PI);
                return true;
            }
        } else if ((h > 22.5f && h < 191.25) && s == 1f) {
            // full saturation with a value of at least 0.7
            if (v >= 0.7f) {
                result[0] = h / 360 * (16 / 9f * Math.PI) + 2 / 9f * Math.PI + (-0.5 * Math.PI);
                return true;
            }
        } else if (h == 270f && s == 1f) {
            // violet fading to black
            result[0] = (1 - v) * (2 / 9f * Math.PI) + 14 / 9f * Math.PI + (-0.5 * Math.PI);
            return true;
        } else if (s == 1f && v == 1f) {
            // full saturation and full value
            result[0] = h / 360 * (16 / 9f * Math.PI) + 2 / 9f * Math.PI;
            // A hue-only position is accepted only when it falls inside one of the two full-value
            // bands; elsewhere the ring shows a dimmed value at that angle.
            if (result[0] >= 2 / 9f * Math.PI && result[0] <= Math.PI / 3 ||
                    result[0] >= 7 / 6f * Math.PI && result[0] <= 14 / 9f * Math.PI) {
                result[0] += -0.5 * Math.PI;
                return true;
            }
        }
        return false;
    }

    private double getAngle(float[] hsv) {
        // Default for colors that are not on the ring: the top of the ring.
        double angle = -0.5 * Math.PI;
        double[] a = new double[1];
        if (hsvToAngle(hsv, a)) {
            angle = a[0];
        }
        return angle;
    }

    private void setPointer(double angle) {
        float radius = Math.min(width, height) * 0.5f;
        float innerRadius = radius * (1 - ringThickness);
        // The pointer runs along the middle of the ring. With radius 200 and thickness 0.36, the
        // inner radius is 128 and the pointer radius is 164.
        float sliderRadius = innerRadius + 0.5f * (radius - innerRadius);
        float px = 0.5f * width + (float) Math.cos(angle) * sliderRadius;
        float py = 0.5f * height + (float) Math.sin(angle) * sliderRadius;
        pointer.x = px;
        pointer.y = py;
        optimisePointerColor();
    }

    private void optimisePointerColor() {
        int c = Color.HSVToColor(selectedColor);
        // Uses the Rec. 709 luminance weights. Above half brightness the pointer turns black,
        // otherwise white: white scores 1.0 and gets black, pure blue scores 0.0722 and gets
        // white.
        if (((float) Color.red(c) * 0.2126f +
                (float) Color.green(c) * 0.7152f +
                (float) Color.blue(c) * 0.0722f) / 255f
                > 0.5f) {
            pointerPaint.setColor(Color.BLACK);
        } else {
            pointerPaint.setColor(Color.WHITE);
        }
    }

    private void createPresetColors(float[] hsv, @ColorInt int c) {
        float s = hsv[1] / 4;
        presetColorPaints[0] = createPaint(c);

        // Saturation above 0.04 counts as a color. For h with s = 1 and v = 1, indexes 1 to 3 get
        // saturations 0.25, 0.5 and 0.75, and indexes 4 to 6 get values 0.8, 0.6 and 0.4.
        if (Math.abs(s) > 0.01) {
            // shades of lower saturation, then shades of lower value
            float step = (hsv[1]) / 4;
            int limit = 3;
            int count = 0;
            for (int i = 0; i < limit; ++i) {
                float newSaturation = hsv[1] - (3f - i) * step;
                float[] shadedHsv = new float[]{hsv[0], newSaturation, hsv[2]};
                presetColorPaints[count + 1] = createPaint(shadedHsv);
                ++count;
            }
            step = hsv[2] / 5;
            for (int i = 3; i > 0; --i) {
                float newValue = hsv[2] - (4f - i) * step;
                float[] shadedHsv = new float[]{hsv[0], hsv[1], newValue};
                presetColorPaints[count + 1] = createPaint(shadedHsv);
                ++count;
            }
        } else {
            // grey
            float step = hsv[2] / 7;
            int limit = nbPresetColorPaths - 1;
            int count = 0;
            for (int i = limit; i > 0; --i) {
                float newValue = hsv[2] - (limit + 1 - i) * step;
                float[] shadedHsv = new float[]{hsv[0], hsv[1], newValue};
                presetColorPaints[count + 1] = createPaint(shadedHsv);
                ++count;
            }
        }
    }

    private Paint createPaint(float[] hsv) {
        // Converts a fresh three-element copy of the HSV values into a fill paint.
        return createPaint(Color.HSVToColor(new float[]{hsv[0], hsv[1], hsv[2]}));
    }

    private Paint createPaint(@ColorInt int c) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(c);
        paint.setAntiAlias(true);
        return paint;
    }

    private void hitTestShades(double x, double y) {
        // The first swatch hit wins; if nothing is hit, the selection and listeners are left
        // unchanged.
        for (int i = 0; i < nbPresetColorPaths; i++) {
            PointF c = presetColorPositions[i];
            if (hitTestShade(c, x, y)) {
                selectShade(i);
                invalidate();
                break;
            }
        }
    }

    private boolean hitTestShade(@NonNull PointF center, double x, double y) {
        double dx = x - center.x;
        double dy = y - center.y;
        // The hexagon size is recomputed from the current view size, without the preset padding
        // that updatePaths subtracts.
        float radius = Math.min(width, height) * 0.5f;
        float innerRadius = radius * (1 - ringThickness);
        float hexagonRadius = (innerRadius - presetBorderThickness * (nbPresetColorPaths - 1)) / 3;
        double hexagonExternalRadius = hexagonRadius / (float) Math.cos(Math.PI / 6);

        // first check for the band between the left and right flat sides
        if (Math.abs(dx) <= hexagonRadius && Math.abs(dy) <= 0.5 * hexagonExternalRadius) {
            return true;
        }
        // then the band rotated by 60deg
        double a = Math.PI / 3;
        double rotatedX = Math.cos(a) * dx - Math.sin(a) * dy;
        double rotatedY = Math.sin(a) * dx + Math.cos(a) * dy;
        // A point counts as inside when it lies in one of the hexagon's three bands between
        // opposite flat sides: a box of half-width hexagonRadius (the apothem) across the sides and
        // half the vertex radius along them, as it is or rotated by 60 or by -60 degrees.
        if (Math.abs(rotatedX) <= hexagonRadius && Math.abs(rotatedY) <= 0.5 * hexagonExternalRadius) {
            return true;
        }
        double bottomLeftX = dx * Math.cos(-a) - dy * Math.sin(-a);
        double bottomLeftY = dx * Math.sin(-a) + dy * Math.cos(-a);
        // last check against the band rotated by -60deg
        return Math.abs(bottomLeftX) <= hexagonRadius && Math.abs(bottomLeftY) <= 0.5 * hexagonExternalRadius;
    }

    private void selectShade(int index) {
        // The color listener is notified on every call, even when the index does not change.
        presetColorSelectedIndex = index;
        if (onColorSelectedListener != null) {
            onColorSelectedListener.onColorSelected(presetColorPaints[index].getColor());
        }
    }

    private void notifyMovingChanged(boolean down) {
        if (onMoveChangingListener != null) {
            onMoveChangingListener.onMovingStatusChanged(down);
            // On release the color listener hears the selected swatch again, but only when a
            // moving listener is also registered.
            if (!down && onColorSelectedListener != null) {
                onColorSelectedListener.onColorSelected(presetColorPaints[presetColorSelectedIndex].getColor());
            }
        }
    }

    private double normalizeAngle(double angle) {
        // Java's % keeps the sign of the dividend, so negatives are wrapped up; -PI/2 becomes
        // 3PI/2.
        double result = angle % (2 * Math.PI);
        if (result < 0) {
            result += 2 * Math.PI;
        }
        return result;
    }
}
