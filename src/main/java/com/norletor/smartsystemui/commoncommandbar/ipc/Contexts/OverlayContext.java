package com.norletor.smartsystemui.commoncommandbar.ipc.Contexts;

import com.norletor.smartsystemui.commoncommandbar.ipc.DeathRecipient;

/**
 * Represents a CCB overlay.
 */
public class OverlayContext extends BaseIPCContext {

    public DeathRecipient deathRecipient;

    /**
     * Compares to contexts.
     * @param that The context to compare with.
     * @return Returns true in case both overlays should receive the same calls.
     */
    public boolean isSameOverlay(OverlayContext that) {
        return this.appPackage.equals(that.appPackage) &&
                this.contextHash.equals(that.contextHash);
    }

}
