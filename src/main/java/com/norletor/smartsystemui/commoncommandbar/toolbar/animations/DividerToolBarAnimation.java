package com.norletor.smartsystemui.commoncommandbar.toolbar.animations;

/**
 * Divider color animation
 */
public class DividerToolBarAnimation extends ToolBarColorAnimation {

    public DividerToolBarAnimation(IToolbarAnimationUpdates toolbarAnimationUpdates, int duration, int currentColor) {
        super(toolbarAnimationUpdates, duration, currentColor);
    }

    @Override
    public void setCurrentColor(int newColor) {
        super.setCurrentColor(newColor);
        // Runs on every animation frame and on direct theme application, so the dividers follow
        // every color change.
        toolbarAnimationUpdates.updateDividersColor(currentColor);
    }
}
