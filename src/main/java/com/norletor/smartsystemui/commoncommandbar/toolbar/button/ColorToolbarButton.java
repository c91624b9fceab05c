package com.norletor.smartsystemui.commoncommandbar.toolbar.button;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import com.norletor.smartsystemui.commoncommandbar.toolbar.base.ToolbarButton;

/**
 * Keeps the last colour filter so it can be reapplied when filtering is turned back on. Its text
 * is the button's label, which an image button carries as its content description.
 */
public class ColorToolbarButton extends ToolbarButton implements IImageViewHolder, ITextViewHolder {

    private int filterColor;
    private PorterDuff.Mode filterMode;
    private boolean filterEnabled = true;

    public ColorToolbarButton(Context context) {
        super(context);
    }

    public ColorToolbarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorToolbarButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stored even while filtering is off, so that enabling it later applies this colour.
     */
    public void setImageColorFilter(int color, PorterDuff.Mode mode) {
        filterColor = color;
        filterMode = mode;
        if (filterEnabled)
            setColorFilter(color, mode);
    }

    @Override
    public void setImageColorFilterEnabled(boolean enabled) {
        filterEnabled = enabled;
        // Before any filter has been set, the mode is null, so enabling clears instead of
        // applying.
        if (enabled && filterMode != null) {
            setColorFilter(filterColor, filterMode);
        } else
            clearColorFilter();
    }

    @Override
    public void setText(String text) {
        setContentDescription(text);
    }
}
