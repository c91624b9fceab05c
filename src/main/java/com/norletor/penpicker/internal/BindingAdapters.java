package com.norletor.penpicker.internal;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.InverseBindingListener;

import com.norletor.penpicker.Location;
import com.norletor.penpicker.R;

public class BindingAdapters {

    /**
     * Every state child must be a LayerDrawable. Layers without R.id.content are skipped. Each
     * layer is mutated before recoloring so other drawables from the same resource keep their
     * color.
     */
    public static void setStrokedColor(View view, int color) {

        StateListDrawable bgDrawable = (StateListDrawable) view.getBackground();
        StateListDrawable currentBgDrawable = (StateListDrawable)  bgDrawable.getConstantState().newDrawable();
        DrawableContainer.DrawableContainerState slState = (DrawableContainer.DrawableContainerState) currentBgDrawable.getConstantState();
        Drawable[] drawableItems = slState.getChildren();
        for (Drawable drawableItem :
                drawableItems) {
            // The children array can end in unused null slots, so the loop stops at the first one.
            if (drawableItem == null) {
                break;
            }

            LayerDrawable layerDrawable = (LayerDrawable) drawableItem;
            layerDrawable.mutate();
            GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.content);
            if (gradientDrawable != null) {
                gradientDrawable.mutate();
                gradientDrawable.setColor(color);
            }
        }
        view.setBackground(currentBgDrawable);
    }

    /**
     * A null listener clears the callback. The selected color is not passed on; onChange only
     * tells binding to read the value again.
     */
    public static void setColorListener(ColorPickerWheelView view, final InverseBindingListener colorChange) {
        if (colorChange == null) {
            view.setOnColorSelectedListener(null);
        } else {
            view.setOnColorSelectedListener(new ColorPickerWheelView.OnColorSelectedListener() {
                @Override
                public void onColorSelected(int color) {
                    colorChange.onChange();
                }
            });
        }
    }

    public static void setHeight(View view, InkPropertiesViewState.InkThickness inkThickness, int inkType) {
        int size = InkThicknessProvider.getStrokePreviewThickness(inkType, inkThickness, view.getContext().getResources());
        view.getLayoutParams().height = size;
        Drawable background = view.getBackground();
        if (background instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) background;
            gradientDrawable.mutate();
            // Half the height rounds the ends fully. Example: size 12 gives radius 6.
            gradientDrawable.setCornerRadius(size / 2f);
        }
    }

    public static void setLocation(LinearLayout layout, Location location) {
        // Left maps to LTR. Any other value, including null, maps to RTL.
        layout.setLayoutDirection(location == Location.Left ? View.LAYOUT_DIRECTION_LTR : View.LAYOUT_DIRECTION_RTL);
    }
}
