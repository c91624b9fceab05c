package com.norletor.smartsystemui.commoncommandbar.toolbar.button.penpicker;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.norletor.commoncommandbar.ICommonCommandBar;
import com.norletor.commoncommandbar.buttons.enums.ButtonState;
import com.norletor.penpicker.PointerCachingImageView;
import com.norletor.penpicker.PropertiesPickerBuilder;
import com.norletor.penpicker.PropertiesPickerPopupWindow;
import com.norletor.penpicker.TouchInterceptingLayout;
import com.norletor.penpicker.storage.ToolStorage;
import com.norletor.smartsystemui.R;
import com.norletor.smartsystemui.commoncommandbar.MixPanelUtil;
import com.norletor.smartsystemui.commoncommandbar.toolbar.button.PenPickerButton;
import com.norletor.smartsystemui.commoncommandbar.toolbar.button.penpicker.listeners.CloseListener;

/**
 * Click handler for the pen tool button. Each click builds a new picker popup and shows it next to
 * the button.
 */
public class PenPickerBtnListener implements View.OnClickListener {
    private ToolStorage toolStorage;
    private TouchInterceptingLayout fakeInterceptingLayout;
    private ICommonCommandBar commandBar;
    private PointerCachingImageView penPickerView;

    public PenPickerBtnListener(Context context, ToolStorage toolStorage, ICommonCommandBar commandBar,
                                PointerCachingImageView pointerCachingImageView) {
        // Created once and reused by every popup this listener builds.
        this.fakeInterceptingLayout = new TouchInterceptingLayout(context);
        this.toolStorage = toolStorage;
        this.commandBar = commandBar;
        this.penPickerView = pointerCachingImageView;
    }

    @Override
    public void onClick(View v) {
        try
        {
            // The cast fails for any view other than PenPickerButton; the catch below logs that
            // and no popup is shown.
            final PenPickerButton btn = (PenPickerButton) v;
            boolean showBackground = toolStorage.isInkTypesSupported();

            PropertiesPickerBuilder builder = new PropertiesPickerBuilder();
            PopupWindow penpickerPopupWindow = builder.setTouchInterceptingLayout(fakeInterceptingLayout)
                    .setPenPickerStorage(toolStorage)
                    .setPointerCachingImageView(penPickerView)
                    .setOnVisibilityChangedListener(new PropertiesPickerPopupWindow.OnVisibilityChangedListener() {
                        @Override
                        public void onVisibilityChanged(PropertiesPickerPopupWindow window, boolean visible) {
                            // The view's activated state and the toolbar button state both follow
                            // the popup's visibility, so they stay in step with it.
                            penPickerView.setActivated(visible);
                            // On hide the close listener is cleared, so the button no longer
                            // points at the dismissed window.
                            if (!visible)
                                btn.setCloseListener(null);
                            else
                                MixPanelUtil.getInstance(v.getContext()).trackWithRString(R.string.mpevent_pen_picker_open);
                            commandBar.setButtonState("button_pen_tool",
                                    visible ? ButtonState.BUTTON_STATE_TOGGLED : ButtonState.BUTTON_STATE_NORMAL);
                        }
                    })
                    .build(showBackground ? R.style.Picker : R.style.PickerLight);

            // If build returns null, nothing is shown and this click sets no close listener.
            if (penpickerPopupWindow != null) {
                btn.setCloseListener(new CloseListener(penpickerPopupWindow));
                // Placed at the start edge, vertically centred, with no offset.
                penpickerPopupWindow.showAtLocation(btn, Gravity.START | Gravity.CENTER_VERTICAL, 0, 0);
            }
        }
        catch (Exception e)
        {
            // Any failure is only logged, so the click then has no other effect.
            Log.e("PenPickerBtnListener", e.toString());
        }
    }
}
