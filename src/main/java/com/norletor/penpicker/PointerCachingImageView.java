package com.norletor.penpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.core.view.MotionEventCompat;

import com.norletor.boardtoolid.ToolID;
import com.norletor.penpicker.storage.ToolStorage;

/**
 * I am designed to cache the current pointer type (be either pen, highlighter or finger, etc)
 * upon touch for later retrieval. I am used by {@link PropertiesPickerBuilder} to determine
 * which property tool is set to change.
 */
public class PointerCachingImageView extends ImageView {

    private ToolID toolID;

    public PointerCachingImageView(Context context) {
        super(context);
    }

    public PointerCachingImageView(Context context, AttributeSet set) {
        super(context, set);
    }

    public PointerCachingImageView(Context context, AttributeSet set, int style) {
        super(context, set, style);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN updates the cache, so the tool that began the gesture stays recorded
        // through move and up events.
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                toolID = ToolStorage.getToolID(event);
                break;
            default:
                break;
        }

        // Important to still allow for the usual behavior of ImageView!
        // Since we are just passively caching the toolType here.
        return super.onTouchEvent(event);
    }

    /**
     * Stays null until this view has received its first touch down.
     */
    public ToolID getToolID() {
        return toolID;
    }

}
