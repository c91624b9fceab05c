package com.norletor.penpicker.internal;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.norletor.penpicker.BR;

/**
 * Pushes the pen's custom colour and its first four recent colours into the wheel and four swatch
 * views. Wheel changes and swatch taps are written back to the pen's custom colour.
 */
public class LayoutPickColorBindingImpl extends LayoutPickColorBinding implements com.norletor.penpicker.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final android.widget.ImageView mboundView5;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Inverse binding: a colour reported by the wheel is copied into the pen's custom colour. It
     * does nothing while no pen is set.
     */
    private InverseBindingListener colorPickerWheelcolorAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            int color = colorPickerWheel.getColor();
            InkPropertiesViewState pen = mPen;
            boolean pen_Null = pen != null;
            if (pen_Null) {
                pen.setCustomColor(color);
            }
        }
    };

    /**
     * Dirty bits: 0x1 pen replaced or all its fields changed, 0x2 moving listener, 0x4
     * customColor, 0x8 recentColors, 0x10 full invalidation.
     */
    private long mDirtyFlags = -1L;

    public LayoutPickColorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the view count: bindings[0] is the root, [1] the wheel, and [2] to [5] the
        // swatches.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private LayoutPickColorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field, the pen, registered as local id 0 in setPen.
        super(bindingComponent, root, 1
                , (com.norletor.penpicker.internal.ColorPickerWheelView) bindings[1]
        );
        this.colorPickerWheel.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new com.norletor.penpicker.generated.callback.OnClickListener(this, 3);
        mCallback4 = new com.norletor.penpicker.generated.callback.OnClickListener(this, 4);
        mCallback1 = new com.norletor.penpicker.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.norletor.penpicker.generated.callback.OnClickListener(this, 2);
        // Replaces the initial -1 with 0x10. Every mask in executeBindings includes 0x10, so the
        // first pass binds everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Flags are written under this lock and read-and-cleared under the same lock in
        // executeBindings, so no bit is lost between threads.
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.movingChangeListener == variableId) {
            setMovingChangeListener((com.norletor.penpicker.internal.ColorPickerWheelView.OnMoveChangingListener) variable);
        } else if (BR.pen == variableId) {
            setPen((InkPropertiesViewState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMovingChangeListener(@Nullable com.norletor.penpicker.internal.ColorPickerWheelView.OnMoveChangingListener MovingChangeListener) {
        this.mMovingChangeListener = MovingChangeListener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.movingChangeListener);
        super.requestRebind();
    }

    @Override
    public void setPen(@Nullable InkPropertiesViewState Pen) {
        // Registration happens before the field is set. This moves the observer from the old pen
        // to the new one, so onFieldChange id 0 always refers to the current pen.
        updateRegistration(0, Pen);
        this.mPen = Pen;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.pen);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangePen((InkPropertiesViewState) object, fieldId);
        }
        return false;
    }

    /**
     * Returns true only for pen fields this layout shows. Other field ids do not schedule a
     * rebind.
     */
    private boolean onChangePen(InkPropertiesViewState Pen, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BR.customColor) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == BR.recentColors) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The snapshot and the clear are atomic. Changes that arrive during the pass set fresh
            // bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        ColorPickerWheelView.OnMoveChangingListener movingChangeListener = mMovingChangeListener;
        InkPropertiesViewState pen = mPen;
        int[] penRecentColors = null;
        int penCustomColor = 0;
        int penRecent0 = 0;
        int penRecent1 = 0;
        int penRecent2 = 0;
        int penRecent3 = 0;
        boolean penRecent0Selected = false;
        boolean penRecent1Selected = false;
        boolean penRecent2Selected = false;
        boolean penRecent3Selected = false;

        // 0x12 means the listener changed or a full invalidation occurred.
        long listenerDirty = dirtyFlags & 0x12L;
        // 0x1d covers every change except the listener: pen, customColor, recentColors, or full
        // invalidation.
        long colorsDirty = dirtyFlags & 0x1dL;

        if (colorsDirty != 0) {

            if (pen != null) {
                penRecentColors = pen.getRecentColors();
                penCustomColor = pen.getCustomColor();
            }

            // getFromArray returns 0 for an index past the end, so fewer than four recent colours
            // leave the remaining swatches at 0. With no pen or no array, every value stays 0.
            if (penRecentColors != null) {
                penRecent3 = getFromArray(penRecentColors, 3);
                penRecent0 = getFromArray(penRecentColors, 0);
                penRecent1 = getFromArray(penRecentColors, 1);
                penRecent2 = getFromArray(penRecentColors, 2);
            }

            // a recent color swatch is marked active when it matches the current color
            penRecent3Selected = penRecent3 == penCustomColor;
            // Several swatches can be activated at once when they share the custom colour.
            penRecent0Selected = penRecent0 == penCustomColor;
            penRecent1Selected = penRecent1 == penCustomColor;
            penRecent2Selected = penRecent2 == penCustomColor;
        }

        // 0x15 is pen, customColor or full. A change to recentColors alone leaves the wheel
        // untouched.
        if ((dirtyFlags & 0x15L) != 0) {
            this.colorPickerWheel.setColor(penCustomColor);
        }
        // Listeners are wired only on full invalidation. The click and colour callbacks read mPen
        // when they fire, so replacing the pen needs no rewiring.
        if ((dirtyFlags & 0x10L) != 0) {
            BindingAdapters.setColorListener(this.colorPickerWheel, colorPickerWheelcolorAttrChanged);
            this.mboundView2.setOnClickListener(mCallback1);
            this.mboundView3.setOnClickListener(mCallback2);
            this.mboundView4.setOnClickListener(mCallback3);
            this.mboundView5.setOnClickListener(mCallback4);
        }
        if (listenerDirty != 0) {
            this.colorPickerWheel.setOnMovingListener(movingChangeListener);
        }
        if (colorsDirty != 0) {
            // View.setActivated exists only from API 11.
            if (getBuildSdkInt() >= 11) {
                this.mboundView2.setActivated(penRecent0Selected);
                this.mboundView3.setActivated(penRecent1Selected);
                this.mboundView4.setActivated(penRecent2Selected);
                this.mboundView5.setActivated(penRecent3Selected);
            }
        }
        // 0x19 is pen, recentColors or full. Swatch colours do not depend on the custom colour.
        if ((dirtyFlags & 0x19L) != 0) {

            BindingAdapters.setStrokedColor(this.mboundView2, penRecent0); // 1  recent 0
            BindingAdapters.setStrokedColor(this.mboundView3, penRecent1); // 2  recent 1
            BindingAdapters.setStrokedColor(this.mboundView4, penRecent2); // 3  recent 2
            BindingAdapters.setStrokedColor(this.mboundView5, penRecent3); // 4 recent 3
        }
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // sourceId 1 to 4 is the id given to each click listener in the constructor. It maps to
        // swatches mboundView2 to mboundView5 and recent indexes 0 to 3. A tap is ignored when
        // there is no pen or no recent array. An index past the end sets colour 0.
        switch (sourceId) {
            case 1: {
                InkPropertiesViewState Pen = mPen;
                boolean pen_Null = Pen != null;
                if (pen_Null) {
                    int[] recentColors = Pen.getRecentColors();
                    boolean recentColors_Null = recentColors != null;
                    if (recentColors_Null) {
                        Pen.setCustomColor(getFromArray(recentColors, 0));
                    }
                }
                break;
            }
            case 2: {
                InkPropertiesViewState Pen = mPen;
                boolean pen_Null = Pen != null;
                if (pen_Null) {
                    int[] recentColors = Pen.getRecentColors();
                    boolean recentColors_Null = recentColors != null;
                    if (recentColors_Null) {
                        Pen.setCustomColor(getFromArray(recentColors, 1));
                    }
                }
                break;
            }
            case 3: {
                InkPropertiesViewState Pen = mPen;
                boolean pen_Null = Pen != null;
                if (pen_Null) {
                    int[] recentColors = Pen.getRecentColors();
                    boolean recentColors_Null = recentColors != null;
                    if (recentColors_Null) {
                        Pen.setCustomColor(getFromArray(recentColors, 2));
                    }
                }
                break;
            }
            case 4: {
                InkPropertiesViewState Pen = mPen;
                boolean pen_Null = Pen != null;
                if (pen_Null) {
                    int[] recentColors = Pen.getRecentColors();
                    boolean recentColors_Null = recentColors != null;
                    if (recentColors_Null) {
                        Pen.setCustomColor(getFromArray(recentColors, 3));
                    }
                }
                break;
            }
        }
    }
}
