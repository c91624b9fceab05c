package com.norletor.penpicker.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup shown either relative to an anchor view, or aligned to a parent popup's content view
 * using gravity and the INSIDE/OUTSIDE flags.
 */
public class AlignablePopupWindow extends PopupWindow {
    public static final int INSIDE = 0;
    public static final int OUTSIDE_VERTICAL = 1;
    /**
     * These are separate bits so they can be combined. OUTSIDE sets both.
     */
    public static final int OUTSIDE_HORIZONTAL = 1 << 4;
    public static final int OUTSIDE = OUTSIDE_HORIZONTAL | OUTSIDE_VERTICAL;

    private static final String TAG = AlignablePopupWindow.class.getSimpleName();

    private AlignablePopupWindow parent;
    private int aligning;
    private View anchor;

    private static final int TYPE_STATUS_BAR_ADDITIONAL = 2041;

    public AlignablePopupWindow(Context context) {
        super(context);
        init(context);
    }

    protected AlignablePopupWindow(Context context, AttributeSet attrs, int defStyle, int defRes) {
        super(context, attrs, defStyle, defRes);
        init(context);
    }

    private void init(Context context) {
        // The layout type is set only on API 30 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            setWindowLayoutType(TYPE_STATUS_BAR_ADDITIONAL);
        }

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Clipping is off, so the popup may extend past the screen edges.
        setClippingEnabled(false);
        setOutsideTouchable(true);
    }

    public AlignablePopupWindow(AlignablePopupWindow parent, int aligning, Context context) {
        this(context);

        this.parent = parent;
        this.aligning = aligning;
    }

    @Override
    public void showAtLocation(View anchor, int gravity, int x, int y) {
        // Root popup: the x offset is increased by the anchor's width. Its anchor is stored so
        // child popups can align to it.
        if (parent == null) {
            this.anchor = anchor;
            x += anchor.getWidth();
            super.showAtLocation(anchor, gravity, x, y);
        } else if (!parent.isShowing()) {
            Log.e(TAG, "Cann't be shown at the moment");
        } else if (parent.anchor == null) {
            Log.e(TAG, "Parent.anchor is null. Impossible to align to parent");
        } else {
            this.anchor = parent.anchor;
            Pair<Integer, Integer> parentLocation = calculateLocation(parent, aligning, gravity);

            x += parentLocation.first;
            y += parentLocation.second;

            // Gravity was already applied in calculateLocation, so x and y here are screen offsets
            // with no gravity.
            super.showAtLocation(parent.anchor, 0, x, y);
        }
    }

    /**
     * Returns the screen position for this popup's own content, measured unconstrained, against
     * the parent view. Example: parent at x 100, width 200, content width 50, RIGHT and INSIDE
     * gives 100 + 200 - 50 = 250.
     */
    private Pair<Integer, Integer> calculateLocation(View parent, int aligning, int gravity) {
        int[] location = new int[2];
        parent.getLocationOnScreen(location);

        int parentX;
        int parentY;

        View contentView = getContentView();
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(spec, spec);

        parentX = location[0];
        // CENTER_HORIZONTAL's bit is part of both LEFT and RIGHT, so those must be tested first.
        // START and END also match LEFT and RIGHT.
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            if ((aligning & OUTSIDE_HORIZONTAL) == OUTSIDE_HORIZONTAL) {
                parentX -= contentView.getMeasuredWidth();
            }
        } else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            parentX += parent.getWidth();
            if ((aligning & OUTSIDE_HORIZONTAL) != OUTSIDE_HORIZONTAL) {
                parentX -= contentView.getMeasuredWidth();
            }
        } else if ((gravity & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL) {
            parentX += parent.getWidth() / 2 - contentView.getMeasuredWidth() / 2;
        } else {
            Log.e(TAG, "unknown gravity. Use Gravity.LEFT");
            if ((aligning & OUTSIDE_HORIZONTAL) == OUTSIDE_HORIZONTAL) {
                parentX -= contentView.getMeasuredWidth();
            }
        }

        // Same rule: CENTER_VERTICAL's bit is part of TOP and BOTTOM, so it is checked last.
        parentY = location[1];
        if ((gravity & Gravity.TOP) == Gravity.TOP) {
            if ((aligning & OUTSIDE_VERTICAL) == OUTSIDE_VERTICAL) {
                parentY -= contentView.getMeasuredHeight();
            }
        } else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            parentY += parent.getHeight();
            if ((aligning & OUTSIDE_VERTICAL) != OUTSIDE_VERTICAL) {
                parentY -= contentView.getMeasuredHeight();
            }
        } else if ((gravity & Gravity.CENTER_VERTICAL) == Gravity.CENTER_VERTICAL) {
            parentY += parent.getHeight() / 2 - contentView.getMeasuredHeight() / 2;
        } else {
            Log.e(TAG, "unknown gravity. Use Gravity.TOP");
            if ((aligning & OUTSIDE_VERTICAL) == OUTSIDE_VERTICAL) {
                parentY -= contentView.getMeasuredHeight();
            }
        }

        return new Pair<>(parentX, parentY);
    }

    private Pair<Integer, Integer> calculateLocation(PopupWindow parent, int aligning, int gravity) {
        return calculateLocation(parent.getContentView(), aligning, gravity);
    }
}
