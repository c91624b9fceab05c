package com.norletor.smartsystemui.commoncommandbar.ipc.Contexts;

import com.norletor.commoncommandbar.themes.ThemeInfo;

/**
 * Client context will be used to store the information about the specific client instead of
 * OverlayContext which is stores information about the overlay
 */
public class ClientContext extends BaseIPCContext {

    public ThemeInfo theme;

    public boolean isVisible;

    public boolean isMinimizeVisible;

    public boolean isInited;

    public ClientContext(ThemeInfo theme, boolean isVisible) {
        super();

        this.theme = theme;
        this.isVisible = isVisible;
    }
}
