package com.norletor.smartsystemui.commoncommandbar.toolbar.animations;

import com.norletor.commoncommandbar.themes.ThemeInfo;

/**
 * Callbacks the animators use to read toolbar state and push visual changes. The X position and
 * width are read only once, when the slide animation is built, to fix its range.
 */
public interface IToolbarAnimationUpdates {
    /**
     * @return toolbar visibility flag
     */
    boolean getToolbarVisibility();

    /**
     * Changes toolbar visibility
     *
     * @param currentVisibility toolbar visibility flag
     */
    void updateVisibility(boolean currentVisibility);

    /**
     * @return toolbar x position
     */
    float getToolbarX();

    /**
     * @return toolbar width
     */
    float getToolbarWidth();

    /**
     * Changes toolbar position
     *
     * @param newX toolbar x position
     */
    void updatePosition(float newX);

    /**
     * Changes toolbar buttons theme
     *
     * @param theme theme
     */
    void updateButtonsTheme(ThemeInfo theme);

    /**
     * Changes toolbar background color
     *
     * @param newColor new background color
     */
    void updateBackgroundColor(int newColor);

    /**
     * Changes toolbar dividers color
     *
     * @param newColor new dividers color
     */
    void updateDividersColor(int newColor);
}
