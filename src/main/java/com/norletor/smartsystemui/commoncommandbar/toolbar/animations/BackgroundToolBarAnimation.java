package com.norletor.smartsystemui.commoncommandbar.toolbar.animations;

/**
 * Background color animation
 */
public class BackgroundToolBarAnimation extends ToolBarColorAnimation {

    /**
     * Each frame's color is stored first, then pushed to the toolbar background.
     */
    public BackgroundToolBarAnimation(IToolbarAnimationUpdates toolbarAnimationUpdates, int duration, int currentColor) {
        super(toolbarAnimationUpdates, duration, currentColor);
    }

    @Override
    public void setCurrentColor(int newColor) {
        super.setCurrentColor(newColor);
        // Runs on every animation frame and on direct theme application.
        toolbarAnimationUpdates.updateBackgroundColor(currentColor);
    }
}
