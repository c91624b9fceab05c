package com.norletor.smartsystemui.commoncommandbar.toolbar.button;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * Button views whose icon ButtonManager sets and tints through this interface.
 */
public interface IImageViewHolder {

    void setImageDrawable(Drawable d);

    void setImageColorFilter(int color, PorterDuff.Mode mode);

    void setImageColorFilterEnabled(boolean enabled);
}
