package com.norletor.smartsystemui.commoncommandbar.toolbar.button;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.norletor.penpicker.PointerCachingImageView;
import com.norletor.smartsystemui.commoncommandbar.toolbar.base.ToolbarFrameLayout;
import com.norletor.smartsystemui.commoncommandbar.toolbar.button.penpicker.listeners.ICloseListener;

/**
 * Icon calls are forwarded to the pen picker child view. They do nothing until setPenPickerView is
 * called.
 */
public class PenPickerButton extends ToolbarFrameLayout implements IImageViewHolder {

    private ICloseListener closeListener;
    private PointerCachingImageView penPickerView;

    public PenPickerButton(Context context) {
        super(context);
    }

    public PenPickerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PenPickerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Used by ButtonManager.sendCloseEvent to close the popup. When null, a close event does
     * nothing.
     */
    public ICloseListener getCloseListener() {
        return closeListener;
    }

    public void setCloseListener(ICloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public PointerCachingImageView getPenPickerView() {
        return penPickerView;
    }

    /**
     * Adds the view as a child on every call; only the latest view is kept as the icon target.
     */
    public void setPenPickerView(PointerCachingImageView penPickerView) {
        this.addView(penPickerView);
        this.penPickerView = penPickerView;
    }

    @Override
    public void setImageDrawable(Drawable d) {
        if(penPickerView != null) {
            penPickerView.setImageDrawable(d);
        }
    }

    @Override
    public void setImageColorFilter(int color, PorterDuff.Mode mode) {
        if(penPickerView != null) {
            penPickerView.setColorFilter(color, mode);
        }
    }

    /**
     * Has no effect: a tint set through setImageColorFilter stays applied.
     */
    @Override
    public void setImageColorFilterEnabled(boolean enabled) {
    }
}
