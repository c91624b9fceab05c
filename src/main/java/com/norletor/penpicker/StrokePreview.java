package com.norletor.penpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.norletor.penpicker.internal.InkPropertiesViewState;
import com.norletor.penpicker.internal.InkThicknessProvider;
import com.norletor.penpicker.storage.InkProperties;

/**
 * Draws one fixed wavy sample stroke with the current color and thickness. The curve points are
 * design-space coordinates (x 5..53, y 5..17) that are scaled to the view's width.
 */
public class StrokePreview extends View {
    private int inkType = InkProperties.INK_TYPE_REGULAR;
    private Point shadowLayerDelta;
    private int shadowLayerRadius;
    private Path path;
    private Paint paint;
    private float scale;
    private Runnable setThicknessRunnable;

    public StrokePreview(Context context) {
        super(context);
        init();
    }

    public StrokePreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokePreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setAntiAlias(true);

        path = new Path();
        shadowLayerRadius = getResources().getDimensionPixelSize(R.dimen.toast_shadow_layer_radius);
        shadowLayerDelta = new Point(getResources().getDimensionPixelSize(R.dimen.toast_shadow_layer_dx),
                getResources().getDimensionPixelSize(R.dimen.toast_shadow_layer_dy));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The path is rebuilt on every size change. Without the reset, the old segments would
        // still be drawn at the previous scale.
        path.reset();

        // Pixel width times density, over the default width in pixels. Example: at density 2, a
        // width equal to the default width gives scale 2.
        scale = (w * getResources().getDisplayMetrics().density)
                / getResources().getDimensionPixelSize(R.dimen.stroke_preview_width);

        drawStrokeLine();

        paint.setShadowLayer(shadowLayerRadius, shadowLayerDelta.x, shadowLayerDelta.y,
                getResources().getColor(R.color.stroke_preview_shadow));

        // Reapplies the last setThickness call that was made before the view had a height.
        if (setThicknessRunnable != null) {
            setThicknessRunnable.run();
        }
    }

    private void drawStrokeLine() {
        path.moveTo(getStrokeX(5), getStrokeY(14));
        drawCubicTo(7,8, 11,5, 17,5);
        drawCubicTo(26,5, 32,17, 41,17);
        drawCubicTo(47,17, 51,14, 53,8);
    }

    private void drawCubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        path.cubicTo(getStrokeX(x1), getStrokeY(y1), getStrokeX(x2), getStrokeY(y2), getStrokeX(x3), getStrokeY(y3));
    }

    private float getStrokeY(float y) {
        int center = getHeight() / 2;

        // Below scale 1 the curve is placed around the vertical center with y mirrored. Example:
        // height 40, scale 0.5, y 14 gives 20 + 6 * 0.5 = 23. Otherwise y is scaled from the top
        // edge.
        if (scale < 1) {
            return center + (center - y) * scale;
        } else {
            return y * scale;
        }
    }

    private float getStrokeX(float x) {
        return x * scale;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getSize(widthMeasureSpec, R.dimen.stroke_preview_width),
                getSize(heightMeasureSpec, R.dimen.stroke_preview_height));
    }

    /**
     * Only EXACTLY is honored. AT_MOST and UNSPECIFIED both return the default dimension, which is
     * not clamped to an AT_MOST limit.
     */
    private int getSize(int measureSpec, int defSize) {
        int mode = MeasureSpec.getMode(measureSpec);

        if (mode == MeasureSpec.EXACTLY) {
            return MeasureSpec.getSize(measureSpec);
        } else {
            return getResources().getDimensionPixelSize(defSize);
        }
    }

    public void setColor(int color) {
        paint.setColor(color);

        invalidate();
    }

    public void setThickness(final InkPropertiesViewState.InkThickness thickness) {
        // The runnable is kept so onSizeChanged can replay it. inkType is read when it runs, not
        // when it is created.
        setThicknessRunnable = new Runnable() {
            @Override
            public void run() {
                paint.setStrokeWidth(InkThicknessProvider.getStrokePreviewThickness(inkType, thickness, getContext().getResources()));
                invalidate();
            }
        };

        // Before layout the height is 0, so applying the thickness is deferred until
        // onSizeChanged.
        if (getHeight() != 0) {
            setThicknessRunnable.run();
        }
    }

    /**
     * This does not redraw. It takes effect the next time the thickness runnable runs.
     */
    public void setInkType(int inkType) {
        this.inkType = inkType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawPath(path, paint);
    }
}
