package com.norletor.penpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.databinding.Observable;

import com.norletor.boardtoolid.ToolID;
import com.norletor.penpicker.internal.AlignablePopupWindow;
import com.norletor.penpicker.internal.ColorPickerWheelView;
import com.norletor.penpicker.internal.InkPropertiesViewState;
import com.norletor.penpicker.internal.LayoutPickColorBinding;
import com.norletor.penpicker.internal.LayoutPickPropertiesBinding;
import com.norletor.penpicker.storage.InkProperties;
import com.norletor.penpicker.storage.ToolStorage;

/**
 * Pen properties popup bound to an InkPropertiesViewState. set must run before the view state or
 * recent colors are used, and setOnPropertyChanged must run before any change is made.
 */
public class PropertiesPickerPopupWindow extends AlignablePopupWindow {

    private static final String TAG = "PropertiesPickerPopupWindow";

    private final LayoutPickPropertiesBinding pickPropertiesBinding;
    private AlignablePopupWindow colorPopupWindow;
    private RecentColors recentColors;
    private boolean inkTypesSupported;
    private boolean fingerInkSupported;
    private InkPropertiesViewState viewState;
    private boolean isMovingPickerWheel;
    private OnPropertyChangedListener propertyChangedListener;
    private boolean inkUpdated;
    private Observable.OnPropertyChangedCallback inkUpdateCallback;
    private OnVisibilityChangedListener onVisibilityChangedListener;
    /**
     * Last touch on a tracked control; its tool decides which tool a live change is saved for.
     */
    private MotionEvent event;

    public PropertiesPickerPopupWindow(final Context context, @StyleRes int style, boolean inkTypesSupported, boolean fingerInkSupported) {
        super(context);
        Context themedContext = new ContextThemeWrapper(context, style);

        // Read from the requested style before the fallback check below.
        TypedArray attr = themedContext.obtainStyledAttributes(style, new int[]{R.attr.more_background_color});
        int moreBackgroundColor = attr.getColor(0, themedContext.getColor(R.color.more_background_dark));
        attr.recycle();

        this.inkTypesSupported = inkTypesSupported;
        this.fingerInkSupported = fingerInkSupported;

        // A style missing any required attribute is replaced by R.style.Picker, both for inflation
        // and for the color popup.
        if (!checkAttributesFromStyle(themedContext, style)) {
            themedContext = new ContextThemeWrapper(context, R.style.Picker);
        }

        pickPropertiesBinding = LayoutPickPropertiesBinding.inflate(LayoutInflater.from(themedContext), null, true);
        pickPropertiesBinding.setTypesSupported(this.inkTypesSupported);
        pickPropertiesBinding.setFingerInkSupported(this.fingerInkSupported);
        pickPropertiesBinding.setMoreBackgroundColor(moreBackgroundColor);

        // Remember the last touch event so the tool that changed a property can be identified
        final View[] touchTrackedViews = new View[]{
                pickPropertiesBinding.thickness1,
                pickPropertiesBinding.thickness4,
                pickPropertiesBinding.thickness8,
                pickPropertiesBinding.regularPreset1,
                pickPropertiesBinding.regularPreset2,
                pickPropertiesBinding.regularPreset3,
                pickPropertiesBinding.regularPreset4,
                pickPropertiesBinding.regularPreset5,
                pickPropertiesBinding.regularPreset6,
                pickPropertiesBinding.regularPreset7,
                pickPropertiesBinding.more,
                pickPropertiesBinding.highligterPreset1,
                pickPropertiesBinding.highligterPreset2,
                pickPropertiesBinding.highligterPreset3,
                pickPropertiesBinding.highligterPreset4,
                pickPropertiesBinding.penRegularFrame,
                pickPropertiesBinding.penHighlighterFrame,
                pickPropertiesBinding.penInk2textFrame
        };

        // Returning false only records the event, so the views still handle the touch normally.
        for (View view : touchTrackedViews) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent e) {
                    event = MotionEvent.obtain(e);
                    return false;
                }
            });
        }

        setContentView(pickPropertiesBinding.getRoot());
        final Context finalThemedContext = themedContext;
        pickPropertiesBinding.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorPopupWindow(finalThemedContext, v);
            }
        });

        // Applies pending binding values now rather than on the next frame.
        pickPropertiesBinding.executePendingBindings();
    }

    private void showColorPopupWindow(Context context, View anchorView) {

        try {
            // Nothing to edit until set has built the view state.
            if (viewState == null) return;

            LayoutPickColorBinding pickColorBinding = LayoutPickColorBinding.inflate(LayoutInflater.from(context), null, true);
            pickColorBinding.setPen(viewState);

            pickColorBinding.setMovingChangeListener(new ColorPickerWheelView.OnMoveChangingListener() {
                @Override
                public void onMovingStatusChanged(boolean isMoving) {
                    isMovingPickerWheel = isMoving;
                }
            });

            // Only one color popup at a time; an older one is closed first.
            if (null != colorPopupWindow) {
                colorPopupWindow.dismiss();
                colorPopupWindow = null;
            }

            int popupGravity;
            int xOffset;
            int yOffset = 0;
            AlignablePopupWindow window = new AlignablePopupWindow(this, Gravity.CENTER_VERTICAL, context);
            window.setContentView(pickColorBinding.getRoot());
            // The wheel's color is moved to the front of recent colors whenever the color popup
            // closes.
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    recentColors.addColor(viewState.getColor());
                }
            });

            // Right opens the color popup to the left with a negative margin offset; Left opens it
            // to the right with a positive one.
            if(viewState.getLocation() == Location.Right){
                popupGravity = Gravity.LEFT;
                xOffset = -context.getResources().getDimensionPixelSize(R.dimen.additional_popup_margin);
            }else{
                popupGravity = Gravity.RIGHT;
                xOffset = context.getResources().getDimensionPixelSize(R.dimen.additional_popup_margin);
            }

            // Shown only while this popup is visible; otherwise the new window is dropped and
            // colorPopupWindow stays null.
            if (isShowing()) {
                window.showAtLocation(anchorView, Gravity.BOTTOM | popupGravity, xOffset, yOffset);
                colorPopupWindow = window;
            }

        } catch (Exception ex) {
            // Failures are only logged; the main popup stays open.
            Log.e(TAG, ex.toString());
        }
    }

    private boolean checkAttributesFromStyle(Context context, final int style) {
        final int[] attrs = new int[]{
                R.attr.stroke_selection,
                R.attr.popup_background,
                R.attr.stroke_preview_background,
                R.attr.more_background_color
        };

        TypedArray attrArray = context.obtainStyledAttributes(style, attrs);
        boolean result = true;
        // A single attribute without a value fails the whole style.
        for (int i = 0; i < attrArray.length(); i++) {
            if (!attrArray.hasValue(i)) {
                result = false;
                break;
            }
        }

        attrArray.recycle();

        return result;
    }

    /**
     * Places the picker on the Right.
     */
    public void set(@ColorInt final int color, @NonNull InkProperties inkProperties,
             @ColorInt int[] recentColors, boolean fingerInkEnabled) {
        set(color, inkProperties, recentColors, Location.Right, fingerInkEnabled);
    }

    public void set(@ColorInt final int color, @NonNull InkProperties inkProperties,
             @ColorInt int[] recentColors, Location location, boolean fingerInkEnabled) {

        this.recentColors = new RecentColors(recentColors);

        // Without ink type support the view always starts on the regular ink type.
        int inkType = inkTypesSupported ? inkProperties.getInkType() : InkProperties.INK_TYPE_REGULAR;

        viewState = new InkPropertiesViewState(
                getContentView().getResources(),
                inkType,
                inkProperties.getPenColor(),
                color,
                inkProperties.getPenThickness(),
                recentColors,
                location,
                inkProperties.getHighlighterColor(),
                inkProperties.getHighlighterThickness(),
                fingerInkEnabled
        );

        // Reset for each set so a fresh view state starts with no pending change.
        inkUpdated = false;

        inkUpdateCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Each set makes a new callback, so callbacks left on a replaced view state ignore
                // its events.
                if (inkUpdateCallback != this) return;

                // Finger ink toggles are forwarded directly and do not mark ink as updated.
                if (propertyId == BR.fingerInkEnabled){
                    propertyChangedListener.onFingerInkChanged(viewState.getFingerInkEnabled());
                }else{
                    inkUpdated = true;

                    // While the color wheel is moving, saving is deferred; inkUpdated stays true
                    // so dismissal saves the change.
                    if (!isMovingPickerWheel) {
                        saveInk();
                    }
                }
            }
        };

        viewState.addOnPropertyChangedCallback(inkUpdateCallback);
        pickPropertiesBinding.setInk(viewState);
    }

    private void saveInk() {
        InkProperties inkProperties = getInkProperties();
        // Without a recorded touch the tool is unknown, so the change stays pending for dismissal.
        if (null != event) {
            propertyChangedListener.onPropertyChanged(ToolStorage.getToolID(event), inkProperties);
            inkUpdated = false;
        }
    }

    /**
     * Builds a new snapshot from the current view state; set must have run.
     */
    public InkProperties getInkProperties() {
        return new InkProperties(
                viewState.getInkType(),
                viewState.getPenColor(),
                viewState.getPenThickness(),
                viewState.getHighlighterColor(),
                viewState.getHighlighterThickness(),
                inkTypesSupported);
    }

    /**
     * Returns the same array passed to set, which addColor modifies in place.
     */
    public int[] getRecentColors() {
        return recentColors.getColors();
    }

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener onVisibilityChangedListener) {
        this.onVisibilityChangedListener = onVisibilityChangedListener;
    }

    /**
     * The listener is told before the window is actually shown.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (null != onVisibilityChangedListener) {
            onVisibilityChangedListener.onVisibilityChanged(this, true);
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Closing the main popup also closes any open color popup, whose dismiss listener records the
     * color.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (null != colorPopupWindow) {
            colorPopupWindow.dismiss();
            colorPopupWindow = null;
        }
        if (null != onVisibilityChangedListener) {
            onVisibilityChangedListener.onVisibilityChanged(this, false);
        }
    }

    public boolean isInkUpdated() {
        return inkUpdated;
    }

    public void setOnPropertyChanged(OnPropertyChangedListener listener) {
        this.propertyChangedListener = listener;
    }

    public interface OnPropertyChangedListener {
        void onPropertyChanged(ToolID toolID, final InkProperties inkProperties);
        void onFingerInkChanged(boolean isEnabled);
    }

    public interface OnVisibilityChangedListener {
        void onVisibilityChanged(PropertiesPickerPopupWindow popupWindow, boolean isVisible);
    }

}
