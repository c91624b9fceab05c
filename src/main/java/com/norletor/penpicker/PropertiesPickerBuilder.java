package com.norletor.penpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.PopupWindow;

import com.norletor.boardtoolid.ToolID;
import com.norletor.penpicker.storage.InkProperties;
import com.norletor.penpicker.storage.ToolStorage;

public class PropertiesPickerBuilder {

    private static final String TAG = "PropertiesPickerBuilder";
    private ToolStorage toolStorage;
    private PropertiesPickerPopupWindow.OnVisibilityChangedListener onVisibilityChangedListener;
    private TouchInterceptingLayout touchInterceptingLayout;
    private PointerCachingImageView pointerCachingImageView;
    /**
     * Defaults to Left when setLocation is never called.
     */
    private Location location = Location.Left;

    /**
     * The built popup window passes changed properties directly to this
     * {@link ToolStorage}.
     * @param penPickerStorage Storage that will store all this tool's properties.
     */
    public PropertiesPickerBuilder setPenPickerStorage(ToolStorage penPickerStorage) {
        this.toolStorage = penPickerStorage;
        return this;
    }

    /**
     * During the build phase, touch events intercepted by this {@link TouchInterceptingLayout}
     * are offered to the storage so the next event can set the input type.
     * @param touchInterceptingLayout Layout whose touch events are offered to the storage.
     */
    public PropertiesPickerBuilder setTouchInterceptingLayout(TouchInterceptingLayout touchInterceptingLayout) {
        this.touchInterceptingLayout = touchInterceptingLayout;
        return this;
    }

    public PropertiesPickerBuilder setPointerCachingImageView(PointerCachingImageView pointerCachingImageView) {
        this.pointerCachingImageView = pointerCachingImageView;
        return  this;
    }

    /**
     * Listen for when the built popup window changes visibility.
     * @param listener The listener.
     */
    public PropertiesPickerBuilder setOnVisibilityChangedListener(PropertiesPickerPopupWindow.OnVisibilityChangedListener listener) {
        this.onVisibilityChangedListener = listener;
        return this;
    }

    public PropertiesPickerBuilder setLocation(Location location) {
        this.location = location;
        return this;
    }

    /**
     * These helpers fall back to false, or do nothing, when no storage was set.
     */
    private boolean getInkTypesSupported(){
        return toolStorage != null ? toolStorage.isInkTypesSupported() : false;
    }

    private boolean getFingerInkSupported(){
        return toolStorage != null ? toolStorage.isFingerInkSupported() : false;
    }

    private void setFingerInkEnabledValue(boolean fingerInkEnabled){
        if(toolStorage != null)
            toolStorage.setFingerInkEnabled(fingerInkEnabled);
    }

    private boolean getFingerInkEnabled(){
        return toolStorage != null ? toolStorage.isFingerInkEnabled() : false;
    }

    /**
     * Aggregates the set data and returns a {@link PropertiesPickerPopupWindow} whose
     * changed properties are saved to the {@link ToolStorage} for the tool that last
     * touched the {@link PointerCachingImageView}.
     * @param style The style resource of the popup window.
     * @return The decorated window, or null when the cached tool is neither supported nor a finger.
     * @throws ExceptionInInitializerError When all fields have not been set.
     */
    public PropertiesPickerPopupWindow build(final int style) {
        // Location and the visibility listener are optional; only these three must be set.
        if (toolStorage == null || touchInterceptingLayout == null || pointerCachingImageView == null)
            throw new ExceptionInInitializerError("not all fields set");
        final Context context = touchInterceptingLayout.getContext();

        // Every event the layout intercepts goes to the storage, and the storage's answer is the
        // listener's result.
        this.touchInterceptingLayout.setOnInterceptListener(new TouchInterceptingLayout.OnInterceptListener() {
            @Override
            public boolean onInterceptEvent(MotionEvent event) {
                return toolStorage.interceptNextToolEvent(event);
            }
        });

        final PropertiesPickerPopupWindow popupWindow = new PropertiesPickerPopupWindow(context, style, getInkTypesSupported(), getFingerInkSupported());

        popupWindow.setOnVisibilityChangedListener(new PropertiesPickerPopupWindow.OnVisibilityChangedListener() {
            @Override
            public void onVisibilityChanged(PropertiesPickerPopupWindow popup, boolean isVisible) {
                if (onVisibilityChangedListener != null) {
                    onVisibilityChangedListener.onVisibilityChanged(popup, isVisible);
                }
                // Keeps the icon activated while the popup is shown; runs after the caller's
                // listener.
                pointerCachingImageView.setActivated(isVisible);
            }
        });

        // Set properties to view
        final ToolID toolID = pointerCachingImageView.getToolID();
        int penColor;
        InkProperties toolProperties;
        // The tool cached by the last touch down on the icon picks the starting values. A
        // supported tool uses its stored properties and default color. A finger gets black and the
        // storage's next-tool properties. Anything else returns null and the created popup is
        // discarded.
        if (ToolStorage.isToolSupported(toolID)) {
            penColor = ToolStorage.getToolDefaultColor(toolID);
            toolProperties = toolStorage.getInkProperties(toolID);
        } else if(ToolStorage.isToolFinger(toolID)) {
            penColor = Color.BLACK;
            toolProperties = toolStorage.getNextToolProperties();
        } else {
            return null;
        }

        Log.d(TAG, "build " + toolID + " " + toolProperties);
        int[] recentColors = toolStorage.getRecentColors();
        // Finger ink state is read once here; later toggles arrive through onFingerInkChanged.
        popupWindow.set(penColor, toolProperties, recentColors, location, getFingerInkEnabled());

        // Live changes are saved for the tool identified by the touch inside the popup, which may
        // differ from the tool that opened it.
        popupWindow.setOnPropertyChanged(new PropertiesPickerPopupWindow.OnPropertyChangedListener() {
            @Override
            public void onPropertyChanged(ToolID toolID, InkProperties inkProperties) {
                setToolProperties(toolID, inkProperties, popupWindow);
            }

            @Override
            public void onFingerInkChanged(boolean isEnabled) {
                setFingerInkEnabledValue(isEnabled);
            }
        });

        // Any change not yet saved live, for example one made while the color wheel was moving, is
        // saved on dismiss for the tool that opened the popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!popupWindow.isInkUpdated()) return;
                InkProperties inkProperties = popupWindow.getInkProperties();
                setToolProperties(toolID, inkProperties, popupWindow);
            }
        });

        return popupWindow;
    }

    /**
     * A tool that is neither supported nor a finger saves no ink, but recent colors are still
     * written back.
     */
    private void setToolProperties(ToolID toolID, InkProperties inkProperties, PropertiesPickerPopupWindow popup) {
        if (ToolStorage.isToolSupported(toolID)) {
            toolStorage.setInkProperties(toolID, inkProperties);
        } else if(ToolStorage.isToolFinger(toolID)){
            toolStorage.setNextInkProperties(inkProperties);
        }
        toolStorage.setRecentColors(popup.getRecentColors());
    }
}
