package com.norletor.smartsystemui.commoncommandbar.toolbar.button.penpicker.listeners;

/**
 * Lets a button close its open picker popup without holding the window itself.
 */
public interface ICloseListener {
    void closePopup();
}
