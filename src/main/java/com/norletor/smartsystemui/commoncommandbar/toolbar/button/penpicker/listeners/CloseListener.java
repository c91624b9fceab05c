package com.norletor.smartsystemui.commoncommandbar.toolbar.button.penpicker.listeners;

import android.widget.PopupWindow;

/**
 * Dismisses the single popup it was created with.
 */
public class CloseListener implements ICloseListener {
    private PopupWindow penpickerPopupWindow;

    public CloseListener(PopupWindow penpickerPopupWindow){
        this.penpickerPopupWindow = penpickerPopupWindow;
    }
    @Override
    public void closePopup() {
        penpickerPopupWindow.dismiss();
    }
}
