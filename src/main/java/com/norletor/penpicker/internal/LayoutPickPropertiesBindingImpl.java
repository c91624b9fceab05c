package com.norletor.penpicker.internal;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.norletor.bindings.cwbdocument.HighlighterType;
import com.norletor.penpicker.BR;
import com.norletor.penpicker.Location;
import com.norletor.penpicker.R;

public class LayoutPickPropertiesBindingImpl extends LayoutPickPropertiesBinding implements com.norletor.penpicker.generated.callback.OnClickListener.Listener, com.norletor.penpicker.generated.callback.OnCheckedChangeListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that have ids but no expressions. They sit at slots 33 to 36 of the bindings
        // array, so every index must stay below the 37 given to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pen_regular, 33);
        sViewsWithIds.put(R.id.pen_highlighter, 34);
        sViewsWithIds.put(R.id.pen_ink2text, 35);
        sViewsWithIds.put(R.id.more, 36);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView10;
    @NonNull
    private final android.view.View mboundView12;
    @NonNull
    private final android.view.View mboundView14;
    @NonNull
    private final android.view.View mboundView16;
    @NonNull
    private final android.widget.LinearLayout mboundView17;
    @NonNull
    private final com.norletor.penpicker.StrokePreview mboundView2;
    @NonNull
    private final android.widget.FrameLayout mboundView25;
    @NonNull
    private final android.widget.LinearLayout mboundView26;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView31;
    @NonNull
    private final android.widget.ImageView mboundView32;
    @NonNull
    private final android.widget.Switch mboundView4;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    @NonNull
    private final android.widget.LinearLayout mboundView6;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback19;
    @Nullable
    private final android.view.View.OnClickListener mCallback20;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback18;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * 37 slots: indices 0 to 32 are the tagged views, and 33 to 36 come from sViewsWithIds.
     */
    public LayoutPickPropertiesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    private LayoutPickPropertiesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields. Only ink is registered, under local field id 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.FrameLayout) bindings[15]
            );
        // Clears the tag that marked this view for lookup while the bindings were mapped.
        this.highligterPreset1.setTag(null);
        this.highligterPreset2.setTag(null);
        this.highligterPreset3.setTag(null);
        this.highligterPreset4.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView12 = (android.view.View) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView14 = (android.view.View) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView16 = (android.view.View) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.LinearLayout) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView2 = (com.norletor.penpicker.StrokePreview) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView25 = (android.widget.FrameLayout) bindings[25];
        this.mboundView25.setTag(null);
        this.mboundView26 = (android.widget.LinearLayout) bindings[26];
        this.mboundView26.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView31 = (android.widget.ImageView) bindings[31];
        this.mboundView31.setTag(null);
        this.mboundView32 = (android.widget.ImageView) bindings[32];
        this.mboundView32.setTag(null);
        this.mboundView4 = (android.widget.Switch) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.penHighlighterFrame.setTag(null);
        this.penInk2textFrame.setTag(null);
        this.penRegularFrame.setTag(null);
        this.regularPreset1.setTag(null);
        this.regularPreset2.setTag(null);
        this.regularPreset3.setTag(null);
        this.regularPreset4.setTag(null);
        this.regularPreset5.setTag(null);
        this.regularPreset6.setTag(null);
        this.regularPreset7.setTag(null);
        this.thickness1.setTag(null);
        this.thickness4.setTag(null);
        this.thickness8.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new com.norletor.penpicker.generated.callback.OnClickListener(this, 8);
        mCallback16 = new com.norletor.penpicker.generated.callback.OnClickListener(this, 16);
        mCallback14 = new com.norletor.penpicker.generated.callback.OnClickListener(this, 14);
        mCallback5 = new com.norletor.penpicker.generated.callback.OnClickListener(this, 5);
        mCallback17 = new com.norletor.penpicker.generated.callback.OnClickListener(this, 17);
        mCallback7 = new com.norletor.penpicker.generated.callback.OnClickListener(this, 7);
        mCallback1 = new com.norletor.penpicker.generated.callback.OnCheckedChangeListener(this, 1);
        mCallback11 = new com.norletor.penpicker.generated.callback.OnClickListener(this, 11);
        mCallback13 = new com.norletor.penpicker.generated.callback.OnClickListener(this, 13);
        mCallback19 = new com.norletor.penpicker.generated.callback.OnClickListener(this, 19);
        mCallback20 = new com.norletor.penpicker.generated.callback.OnClickListener(this, 20);
        mCallback4 = new com.norletor.penpicker.generated.callback.OnClickListener(this, 4);
        mCallback10 = new com.norletor.penpicker.generated.callback.OnClickListener(this, 10);
        mCallback6 = new com.norletor.penpicker.generated.callback.OnClickListener(this, 6);
        mCallback18 = new com.norletor.penpicker.generated.callback.OnClickListener(this, 18);
        mCallback3 = new com.norletor.penpicker.generated.callback.OnClickListener(this, 3);
        mCallback9 = new com.norletor.penpicker.generated.callback.OnClickListener(this, 9);
        mCallback15 = new com.norletor.penpicker.generated.callback.OnClickListener(this, 15);
        mCallback2 = new com.norletor.penpicker.generated.callback.OnClickListener(this, 2);
        mCallback12 = new com.norletor.penpicker.generated.callback.OnClickListener(this, 12);
        // Schedules the first full bind, so every view is filled before first use.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because the 0x400 bit alone already selects every
                // update block.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for an unknown id. A value of the wrong type throws ClassCastException at
        // the cast.
        if (BR.fingerInkSupported == variableId) {
            setFingerInkSupported((java.lang.Boolean) variable);
        }
        else if (BR.typesSupported == variableId) {
            setTypesSupported((java.lang.Boolean) variable);
        }
        else if (BR.ink == variableId) {
            setInk((com.norletor.penpicker.internal.InkPropertiesViewState) variable);
        }
        else if (BR.moreBackgroundColor == variableId) {
            setMoreBackgroundColor((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFingerInkSupported(@Nullable java.lang.Boolean FingerInkSupported) {
        // Null is allowed, and it hides the finger ink views on the next pass.
        this.mFingerInkSupported = FingerInkSupported;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.fingerInkSupported);
        super.requestRebind();
    }
    @Override
    public void setTypesSupported(@Nullable java.lang.Boolean TypesSupported) {
        // Null is allowed, and it hides the type selector views on the next pass.
        this.mTypesSupported = TypesSupported;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.typesSupported);
        super.requestRebind();
    }
    @Override
    public void setInk(@Nullable com.norletor.penpicker.internal.InkPropertiesViewState Ink) {
        // Moves the change observer from the previous ink to this one, so its property changes
        // arrive at onFieldChange with id 0. Passing null only unregisters.
        updateRegistration(0, (com.norletor.penpicker.internal.InkPropertiesViewState) Ink);
        this.mInk = Ink;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.ink);
        super.requestRebind();
    }
    @Override
    public void setMoreBackgroundColor(@Nullable java.lang.Integer MoreBackgroundColor) {
        this.mMoreBackgroundColor = MoreBackgroundColor;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the ink, is observed. Other ids never cause a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeInk((com.norletor.penpicker.internal.InkPropertiesViewState) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInk(com.norletor.penpicker.internal.InkPropertiesViewState Ink, int fieldId) {
        // BR._all means any property may have changed, so it is treated like a new ink object. The
        // 0x1 bit is part of every ink-derived mask.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.color) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.thickness) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.inkType) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.location) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.fingerInkEnabled) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.customColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // Changes to ink properties not listed here return false and leave the views as they are.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copy the flags and clear them under the lock. A setter or property change that arrives
        // while the views are being updated then sets fresh bits and causes another pass, and its
        // change is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int fingerInkSupportedVisible = 0;
        java.lang.Boolean fingerInkSupported = mFingerInkSupported;
        int typesSupportedVisible = 0;
        java.lang.Boolean typesSupported = mTypesSupported;
        com.norletor.penpicker.internal.InkPropertiesViewState ink = mInk;
        int highlighterTypeBlueOpaqueColor = 0;
        int highlighterTypeYellowOpaqueColor = 0;
        int highlighterTypeRedOpaqueColor = 0;
        int highlighterTypeGreenOpaqueColor = 0;
        int highlighterTypePinkOpaqueColor = 0;
        int highlighterTypeCyanOpaqueColor = 0;
        com.norletor.penpicker.internal.InkPropertiesViewState.InkThickness inkThickness = null;
        boolean inkThicknessMin = false;
        boolean inkThicknessMed = false;
        boolean inkThicknessMax = false;
        Location location = null;
        int inkType = 0;
        boolean inkTypeRegular = false;
        boolean inkTypeHighlighter = false;
        boolean inkTypeInk2text = false;
        int inkTypeHighlighterVisible = 0;
        int inkTypeRegularOrInk2textVisible = 0;
        int inkColor = 0;
        boolean inkColorBlack = false;
        boolean inkColorRed = false;
        boolean inkColorBlue = false;
        boolean inkColorGreen = false;
        boolean inkColorPurple = false;
        boolean inkColorOrange = false;
        boolean inkColorYellow = false;
        boolean inkColorHighlighterYellow = false;
        boolean inkColorHighlighterGreen = false;
        boolean inkColorHighlighterPink = false;
        boolean inkColorHighlighterCyan = false;
        boolean inkColorHighlighterBlue = false;
        boolean inkColorHighlighterRed = false;
        boolean inkColorCustom = false;
        boolean fingerInkEnabled = false;
        int inkCustomColor = 0;

        // safeUnbox turns a null Boolean into false, so an unset fingerInkSupported hides its
        // views with GONE and removes them from the layout.
        if ((dirtyFlags & 0x402L) != 0) {
                // read fingerInkSupported
                fingerInkSupportedVisible = safeUnbox(fingerInkSupported) ? View.VISIBLE : View.GONE;
        }
        // This mask includes 0x400 on purpose. The 0x400 block below paints the highlighter
        // swatches with these colors, so without it those swatches would get 0 on the first pass.
        if ((dirtyFlags & 0x411L) != 0) {
                highlighterTypeBlueOpaqueColor = HighlighterType.Blue.getOpaqueColor();
                highlighterTypeYellowOpaqueColor = HighlighterType.Yellow.getOpaqueColor();
                highlighterTypeRedOpaqueColor = HighlighterType.Red.getOpaqueColor();
                highlighterTypeGreenOpaqueColor = HighlighterType.Green.getOpaqueColor();
                highlighterTypePinkOpaqueColor = HighlighterType.Pink.getOpaqueColor();
                highlighterTypeCyanOpaqueColor = HighlighterType.Cyan.getOpaqueColor();
        }
        if ((dirtyFlags & 0x404L) != 0) {
                // read typesSupported
                typesSupportedVisible = safeUnbox(typesSupported) ? View.VISIBLE : View.GONE;
        }
        // With a null ink, inkThickness stays null and all three flags are false. No thickness
        // button is activated and the preview receives null.
        if ((dirtyFlags & 0x421L) != 0) {
                if (ink != null) {
                    // read ink.thickness
                    inkThickness = ink.getThickness();
                }
                inkThicknessMed = inkThickness == com.norletor.penpicker.internal.InkPropertiesViewState.InkThickness.THICKNESS_MED;
                inkThicknessMin = inkThickness == com.norletor.penpicker.internal.InkPropertiesViewState.InkThickness.THICKNESS_MIN;
                inkThicknessMax = inkThickness == com.norletor.penpicker.internal.InkPropertiesViewState.InkThickness.THICKNESS_MAX;
        }
        if ((dirtyFlags & 0x481L) != 0) {
                if (ink != null) {
                    // read ink.location
                    location = ink.getLocation();
                }
        }
        // Ink type codes are 1 regular, 2 highlighter and 3 ink2text, matching what the clicks on
        // penRegularFrame, penHighlighterFrame and penInk2textFrame store. A null ink or any other
        // value leaves 0, which activates no mode frame and hides both option panels.
        if ((dirtyFlags & 0x441L) != 0) {
                if (ink != null) {
                    // read ink.inkType
                    inkType = ink.getInkType();
                }
                inkTypeInk2text = inkType == 3;
                inkTypeRegular = inkType == 1;
                inkTypeHighlighter = inkType == 2;
                // INVISIBLE rather than GONE, so the hidden panel keeps its space in the layout.
                inkTypeHighlighterVisible = inkTypeHighlighter ? View.VISIBLE : View.INVISIBLE;
                inkTypeRegularOrInk2textVisible = (inkTypeRegular || inkTypeInk2text) ? View.VISIBLE : View.INVISIBLE;
        }
        // Uses the same mask as the highlighter color reads, so these comparisons always see real
        // swatch colors. For example, if only ink.color changed, dirtyFlags is 0x10. Then 0x10 &
        // 0x411 is nonzero and this block runs, while 0x10 & 0x421 is 0 and the thickness views
        // are left alone.
        if ((dirtyFlags & 0x411L) != 0) {
                if (ink != null) {
                    // read ink.color
                    inkColor = ink.getColor();
                }
                // Full ARGB ints are compared exactly. A color matches a swatch only if it equals
                // that value, alpha included. If two preset resources share a value, both swatches
                // become activated.
                inkColorPurple = inkColor == getColorFromResource(regularPreset5, R.color.pen_preset_color_purple);
                inkColorBlack = inkColor == getColorFromResource(regularPreset1, R.color.pen_preset_color_black);
                inkColorHighlighterGreen = inkColor == highlighterTypeGreenOpaqueColor;
                inkColorHighlighterBlue = inkColor == highlighterTypeBlueOpaqueColor;
                inkColorRed = inkColor == getColorFromResource(regularPreset2, R.color.pen_preset_color_red);
                inkColorHighlighterRed = inkColor == highlighterTypeRedOpaqueColor;
                inkColorBlue = inkColor == getColorFromResource(regularPreset3, R.color.pen_preset_color_blue);
                inkColorHighlighterCyan = inkColor == highlighterTypeCyanOpaqueColor;
                inkColorHighlighterYellow = inkColor == highlighterTypeYellowOpaqueColor;
                inkColorOrange = inkColor == getColorFromResource(regularPreset6, R.color.pen_preset_color_orange);
                inkColorGreen = inkColor == getColorFromResource(regularPreset4, R.color.pen_preset_color_green);
                inkColorHighlighterPink = inkColor == highlighterTypePinkOpaqueColor;
                inkColorYellow = inkColor == getColorFromResource(regularPreset7, R.color.pen_preset_color_yellow);
                // the custom color slot is active when no regular preset color matches
                inkColorCustom = !inkColorBlack && !inkColorRed && !inkColorBlue && !inkColorGreen
                        && !inkColorPurple && !inkColorOrange && !inkColorYellow;
        }
        // With a null ink the switch is shown unchecked.
        if ((dirtyFlags & 0x501L) != 0) {
                if (ink != null) {
                    // read ink.fingerInkEnabled
                    fingerInkEnabled = ink.getFingerInkEnabled();
                }
        }
        if ((dirtyFlags & 0x601L) != 0) {
                if (ink != null) {
                    // read ink.customColor
                    inkCustomColor = ink.getCustomColor();
                }
        }

        if ((dirtyFlags & 0x411L) != 0) {
            // setActivated exists only from API 11. Below that, the selected swatch is not marked,
            // but the preview color is still updated.
            if(getBuildSdkInt() >= 11) {

                this.highligterPreset1.setActivated(inkColorHighlighterYellow);
                this.highligterPreset2.setActivated(inkColorHighlighterGreen);
                this.highligterPreset3.setActivated(inkColorHighlighterPink);
                this.highligterPreset4.setActivated(inkColorHighlighterCyan);
                this.mboundView25.setActivated(inkColorCustom);
                this.mboundView31.setActivated(inkColorHighlighterBlue);
                this.mboundView32.setActivated(inkColorHighlighterRed);
                this.regularPreset1.setActivated(inkColorBlack);
                this.regularPreset2.setActivated(inkColorRed);
                this.regularPreset3.setActivated(inkColorBlue);
                this.regularPreset4.setActivated(inkColorGreen);
                this.regularPreset5.setActivated(inkColorPurple);
                this.regularPreset6.setActivated(inkColorOrange);
                this.regularPreset7.setActivated(inkColorYellow);

            }

            // Gets 0 when ink is null, because inkColor keeps its default.
            this.mboundView2.setColor(inkColor);
        }
        // One-time wiring on a full rebind only. The click listeners and the preset swatch colors
        // do not depend on any variable, so later passes skip them.
        if ((dirtyFlags & 0x400L) != 0) {

            this.highligterPreset1.setOnClickListener(mCallback15);
            com.norletor.penpicker.internal.BindingAdapters.setStrokedColor(this.highligterPreset1, highlighterTypeYellowOpaqueColor);
            this.highligterPreset2.setOnClickListener(mCallback16);
            com.norletor.penpicker.internal.BindingAdapters.setStrokedColor(this.highligterPreset2, highlighterTypeGreenOpaqueColor);
            this.highligterPreset3.setOnClickListener(mCallback17);
            com.norletor.penpicker.internal.BindingAdapters.setStrokedColor(this.highligterPreset3, highlighterTypePinkOpaqueColor);
            this.highligterPreset4.setOnClickListener(mCallback18);
            com.norletor.penpicker.internal.BindingAdapters.setStrokedColor(this.highligterPreset4, highlighterTypeCyanOpaqueColor);
            this.mboundView31.setOnClickListener(mCallback19);
            com.norletor.penpicker.internal.BindingAdapters.setStrokedColor(this.mboundView31, highlighterTypeBlueOpaqueColor);
            this.mboundView32.setOnClickListener(mCallback20);
            com.norletor.penpicker.internal.BindingAdapters.setStrokedColor(this.mboundView32, highlighterTypeRedOpaqueColor);
            // The attribute-change listener is null, so switch changes reach the model only
            // through mCallback1.
            CompoundButtonBindingAdapter.setListeners(this.mboundView4, mCallback1, null);
            this.penHighlighterFrame.setOnClickListener(mCallback3);
            this.penInk2textFrame.setOnClickListener(mCallback4);
            this.penRegularFrame.setOnClickListener(mCallback2);
            this.regularPreset1.setOnClickListener(mCallback8);
            com.norletor.penpicker.internal.BindingAdapters.setStrokedColor(this.regularPreset1, getColorFromResource(regularPreset1, R.color.pen_preset_color_black));
            this.regularPreset2.setOnClickListener(mCallback9);
            com.norletor.penpicker.internal.BindingAdapters.setStrokedColor(this.regularPreset2, getColorFromResource(regularPreset2, R.color.pen_preset_color_red));
            this.regularPreset3.setOnClickListener(mCallback10);
            com.norletor.penpicker.internal.BindingAdapters.setStrokedColor(this.regularPreset3, getColorFromResource(regularPreset3, R.color.pen_preset_color_blue));
            this.regularPreset4.setOnClickListener(mCallback11);
            com.norletor.penpicker.internal.BindingAdapters.setStrokedColor(this.regularPreset4, getColorFromResource(regularPreset4, R.color.pen_preset_color_green));
            this.regularPreset5.setOnClickListener(mCallback12);
            com.norletor.penpicker.internal.BindingAdapters.setStrokedColor(this.regularPreset5, getColorFromResource(regularPreset5, R.color.pen_preset_color_purple));
            this.regularPreset6.setOnClickListener(mCallback13);
            com.norletor.penpicker.internal.BindingAdapters.setStrokedColor(this.regularPreset6, getColorFromResource(regularPreset6, R.color.pen_preset_color_orange));
            this.regularPreset7.setOnClickListener(mCallback14);
            com.norletor.penpicker.internal.BindingAdapters.setStrokedColor(this.regularPreset7, getColorFromResource(regularPreset7, R.color.pen_preset_color_yellow));
            this.thickness1.setOnClickListener(mCallback5);
            this.thickness4.setOnClickListener(mCallback6);
            this.thickness8.setOnClickListener(mCallback7);
        }
        if ((dirtyFlags & 0x404L) != 0) {

            this.mboundView10.setVisibility(typesSupportedVisible);
            this.mboundView6.setVisibility(typesSupportedVisible);
        }
        if ((dirtyFlags & 0x441L) != 0) {

            // Each bar gets a fixed thickness step. The current ink type is passed along so the
            // heights can follow it.
            com.norletor.penpicker.internal.BindingAdapters.setHeight(this.mboundView12, com.norletor.penpicker.internal.InkPropertiesViewState.InkThickness.THICKNESS_MIN, inkType);
            com.norletor.penpicker.internal.BindingAdapters.setHeight(this.mboundView14, com.norletor.penpicker.internal.InkPropertiesViewState.InkThickness.THICKNESS_MED, inkType);
            com.norletor.penpicker.internal.BindingAdapters.setHeight(this.mboundView16, com.norletor.penpicker.internal.InkPropertiesViewState.InkThickness.THICKNESS_MAX, inkType);
            this.mboundView17.setVisibility(inkTypeRegularOrInk2textVisible);
            this.mboundView2.setInkType(inkType);
            this.mboundView26.setVisibility(inkTypeHighlighterVisible);
            if(getBuildSdkInt() >= 11) {

                this.penHighlighterFrame.setActivated(inkTypeHighlighter);
                this.penInk2textFrame.setActivated(inkTypeInk2text);
                this.penRegularFrame.setActivated(inkTypeRegular);

            }
        }
        if ((dirtyFlags & 0x481L) != 0) {

            // The same location is applied to all four panels so they stay aligned with one
            // another.
            com.norletor.penpicker.internal.BindingAdapters.setLocation(this.mboundView17, (location));
            com.norletor.penpicker.internal.BindingAdapters.setLocation(this.mboundView26, (location));
            com.norletor.penpicker.internal.BindingAdapters.setLocation(this.mboundView3, (location));
            com.norletor.penpicker.internal.BindingAdapters.setLocation(this.mboundView6, (location));
        }
        if ((dirtyFlags & 0x421L) != 0) {

            this.mboundView2.setThickness(inkThickness);
            if(getBuildSdkInt() >= 11) {

                this.thickness1.setActivated(inkThicknessMin);
                this.thickness4.setActivated(inkThicknessMed);
                this.thickness8.setActivated(inkThicknessMax);

            }
        }
        if ((dirtyFlags & 0x601L) != 0) {

            // The custom swatch shows ink.customColor. Whether it is activated is decided from
            // ink.color in the block above.
            com.norletor.penpicker.internal.BindingAdapters.setStrokedColor(this.mboundView25, (inkCustomColor));
        }
        if ((dirtyFlags & 0x402L) != 0) {

            this.mboundView3.setVisibility(fingerInkSupportedVisible);
            this.mboundView5.setVisibility(fingerInkSupportedVisible);
        }
        if ((dirtyFlags & 0x501L) != 0) {

            // The adapter touches the switch only when its state differs. Re-applying the model
            // value therefore does not fire mCallback1 again.
            CompoundButtonBindingAdapter.setChecked(this.mboundView4, fingerInkEnabled);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case reads mInk once into a local variable, so a concurrent setInk cannot null it
        // between the check and the call. A click with no ink is ignored.
        switch(sourceId) {
            case 8: {
                // localize variables for thread safety
                // ink
                com.norletor.penpicker.internal.InkPropertiesViewState ink = mInk;
                // ink != null
                boolean inkJavaLangObjectNull = false;



                inkJavaLangObjectNull = (ink) != (null);
                if (inkJavaLangObjectNull) {


                    // Resolves the same resource through the same view as the activation
                    // comparison, so this click always activates its own swatch.
                    ink.setColor(getColorFromResource(regularPreset1, R.color.pen_preset_color_black));
                }
                break;
            }
            case 16: {
                // localize variables for thread safety
                // ink
                com.norletor.penpicker.internal.InkPropertiesViewState ink = mInk;
                // ink != null
                boolean inkJavaLangObjectNull = false;



                inkJavaLangObjectNull = (ink) != (null);
                if (inkJavaLangObjectNull) {

                    if (HighlighterType.Green != null) {


                        ink.setColor(HighlighterType.Green.getOpaqueColor());
                    }
                }
                break;
            }
            case 14: {
                // localize variables for thread safety
                // ink
                com.norletor.penpicker.internal.InkPropertiesViewState ink = mInk;
                // ink != null
                boolean inkJavaLangObjectNull = false;



                inkJavaLangObjectNull = (ink) != (null);
                if (inkJavaLangObjectNull) {


                    ink.setColor(getColorFromResource(regularPreset7, R.color.pen_preset_color_yellow));
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // ink != null
                boolean inkJavaLangObjectNull = false;
                // ink
                com.norletor.penpicker.internal.InkPropertiesViewState ink = mInk;



                inkJavaLangObjectNull = (ink) != (null);
                if (inkJavaLangObjectNull) {


                    ink.setThickness(com.norletor.penpicker.internal.InkPropertiesViewState.InkThickness.THICKNESS_MIN);
                }
                break;
            }
            case 17: {
                // localize variables for thread safety
                // ink
                com.norletor.penpicker.internal.InkPropertiesViewState ink = mInk;
                // ink != null
                boolean inkJavaLangObjectNull = false;



                inkJavaLangObjectNull = (ink) != (null);
                if (inkJavaLangObjectNull) {

                    if (HighlighterType.Pink != null) {


                        ink.setColor(HighlighterType.Pink.getOpaqueColor());
                    }
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                // ink
                com.norletor.penpicker.internal.InkPropertiesViewState ink = mInk;
                // ink != null
                boolean inkJavaLangObjectNull = false;



                inkJavaLangObjectNull = (ink) != (null);
                if (inkJavaLangObjectNull) {


                    ink.setThickness(com.norletor.penpicker.internal.InkPropertiesViewState.InkThickness.THICKNESS_MAX);
                }
                break;
            }
            case 11: {
                // localize variables for thread safety
                // ink
                com.norletor.penpicker.internal.InkPropertiesViewState ink = mInk;
                // ink != null
                boolean inkJavaLangObjectNull = false;



                inkJavaLangObjectNull = (ink) != (null);
                if (inkJavaLangObjectNull) {


                    ink.setColor(getColorFromResource(regularPreset4, R.color.pen_preset_color_green));
                }
                break;
            }
            case 13: {
                // localize variables for thread safety
                // ink
                com.norletor.penpicker.internal.InkPropertiesViewState ink = mInk;
                // ink != null
                boolean inkJavaLangObjectNull = false;



                inkJavaLangObjectNull = (ink) != (null);
                if (inkJavaLangObjectNull) {


                    ink.setColor(getColorFromResource(regularPreset6, R.color.pen_preset_color_orange));
                }
                break;
            }
            case 19: {
                // localize variables for thread safety
                // ink
                com.norletor.penpicker.internal.InkPropertiesViewState ink = mInk;
                // ink != null
                boolean inkJavaLangObjectNull = false;



                inkJavaLangObjectNull = (ink) != (null);
                if (inkJavaLangObjectNull) {

                    if (HighlighterType.Blue != null) {


                        ink.setColor(HighlighterType.Blue.getOpaqueColor());
                    }
                }
                break;
            }
            case 20: {
                // localize variables for thread safety
                // ink
                com.norletor.penpicker.internal.InkPropertiesViewState ink = mInk;
                // ink != null
                boolean inkJavaLangObjectNull = false;



                inkJavaLangObjectNull = (ink) != (null);
                if (inkJavaLangObjectNull) {

                    if (HighlighterType.Red != null) {


                        ink.setColor(HighlighterType.Red.getOpaqueColor());
                    }
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // ink != null
                boolean inkJavaLangObjectNull = false;
                // ink
                com.norletor.penpicker.internal.InkPropertiesViewState ink = mInk;



                inkJavaLangObjectNull = (ink) != (null);
                if (inkJavaLangObjectNull) {


                    // 3 is the ink2text code, which the type comparisons in executeBindings test
                    // for.
                    ink.setInkType(3);
                }
                break;
            }
            case 10: {
                // localize variables for thread safety
                // ink
                com.norletor.penpicker.internal.InkPropertiesViewState ink = mInk;
                // ink != null
                boolean inkJavaLangObjectNull = false;



                inkJavaLangObjectNull = (ink) != (null);
                if (inkJavaLangObjectNull) {


                    ink.setColor(getColorFromResource(regularPreset3, R.color.pen_preset_color_blue));
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // ink
                com.norletor.penpicker.internal.InkPropertiesViewState ink = mInk;
                // ink != null
                boolean inkJavaLangObjectNull = false;



                inkJavaLangObjectNull = (ink) != (null);
                if (inkJavaLangObjectNull) {


                    ink.setThickness(com.norletor.penpicker.internal.InkPropertiesViewState.InkThickness.THICKNESS_MED);
                }
                break;
            }
            case 18: {
                // localize variables for thread safety
                // ink
                com.norletor.penpicker.internal.InkPropertiesViewState ink = mInk;
                // ink != null
                boolean inkJavaLangObjectNull = false;



                inkJavaLangObjectNull = (ink) != (null);
                if (inkJavaLangObjectNull) {

                    if (HighlighterType.Cyan != null) {


                        ink.setColor(HighlighterType.Cyan.getOpaqueColor());
                    }
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // ink != null
                boolean inkJavaLangObjectNull = false;
                // ink
                com.norletor.penpicker.internal.InkPropertiesViewState ink = mInk;



                inkJavaLangObjectNull = (ink) != (null);
                if (inkJavaLangObjectNull) {


                    // 2 is the highlighter code, which shows the highlighter panel.
                    ink.setInkType(2);
                }
                break;
            }
            case 9: {
                // localize variables for thread safety
                // ink
                com.norletor.penpicker.internal.InkPropertiesViewState ink = mInk;
                // ink != null
                boolean inkJavaLangObjectNull = false;



                inkJavaLangObjectNull = (ink) != (null);
                if (inkJavaLangObjectNull) {


                    ink.setColor(getColorFromResource(regularPreset2, R.color.pen_preset_color_red));
                }
                break;
            }
            case 15: {
                // localize variables for thread safety
                // ink
                com.norletor.penpicker.internal.InkPropertiesViewState ink = mInk;
                // ink != null
                boolean inkJavaLangObjectNull = false;



                inkJavaLangObjectNull = (ink) != (null);
                if (inkJavaLangObjectNull) {

                    if (HighlighterType.Yellow != null) {


                        ink.setColor(HighlighterType.Yellow.getOpaqueColor());
                    }
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // ink != null
                boolean inkJavaLangObjectNull = false;
                // ink
                com.norletor.penpicker.internal.InkPropertiesViewState ink = mInk;



                inkJavaLangObjectNull = (ink) != (null);
                if (inkJavaLangObjectNull) {


                    // 1 is the regular code, which shows the regular preset panel.
                    ink.setInkType(1);
                }
                break;
            }
            case 12: {
                // localize variables for thread safety
                // ink != null
                boolean inkJavaLangObjectNull = false;
                // ink
                com.norletor.penpicker.internal.InkPropertiesViewState ink = mInk;



                inkJavaLangObjectNull = (ink) != (null);
                if (inkJavaLangObjectNull) {


                    ink.setColor(getColorFromResource(regularPreset5, R.color.pen_preset_color_purple));
                }
                break;
            }
        }
    }
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // ink != null
        boolean inkJavaLangObjectNull = false;
        // ink
        com.norletor.penpicker.internal.InkPropertiesViewState ink = mInk;



        inkJavaLangObjectNull = (ink) != (null);
        if (inkJavaLangObjectNull) {


            // Writing the state back to ink triggers fingerInkEnabled and then setChecked. That
            // call is a no-op because the switch already holds this value.
            ink.setFingerInkEnabled(callbackArg_1);
        }
    }
}
