package com.norletor.penpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchInterceptingLayout extends FrameLayout {
    private OnInterceptListener onInterceptListener;

    public TouchInterceptingLayout(Context context) {
        super(context);
    }

    public TouchInterceptingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchInterceptingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Intercepts when the listener asks to, or else when FrameLayout's default does.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = onInterceptListener != null ? onInterceptListener.onInterceptEvent(ev) : false;
        if (!result) {
            result = super.onInterceptTouchEvent(ev);
        }

        return result;
    }

    public void setOnInterceptListener(OnInterceptListener onInterceptListener) {
        this.onInterceptListener = onInterceptListener;
    }

    public interface OnInterceptListener {
        boolean onInterceptEvent(MotionEvent ev);
    }
}
