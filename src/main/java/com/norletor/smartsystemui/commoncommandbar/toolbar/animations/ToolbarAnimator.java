package com.norletor.smartsystemui.commoncommandbar.toolbar.animations;

import com.norletor.commoncommandbar.themes.ThemeInfo;

/**
 * Keeps theme color fades and the slide in step, deferring a theme change that arrives while the
 * toolbar slides out.
 */
public class ToolbarAnimator {
    private static final int DEFAULT_ANIMATION_DURATION = 350; // msec

    private BackgroundToolBarAnimation backgroundToolBarAnimation;
    private DividerToolBarAnimation dividerToolBarAnimation;
    private SlideToolBarAnimation slideToolBarAnimation;

    private IToolbarAnimationUpdates toolbarAnimationUpdates;

    private boolean currentVisibility;
    private boolean previousVisibility;
    private ThemeInfo defaultTheme;
    private ThemeInfo currentTheme;


    public ToolbarAnimator(IToolbarAnimationUpdates toolbarAnimationUpdates, ThemeInfo defaultTheme, boolean isVisible) {
        this.toolbarAnimationUpdates = toolbarAnimationUpdates;
        this.defaultTheme = defaultTheme;
        this.currentTheme = defaultTheme;
        this.previousVisibility = isVisible;
        this.currentVisibility = isVisible;

        slideToolBarAnimation = new SlideToolBarAnimation(toolbarAnimationUpdates, DEFAULT_ANIMATION_DURATION);
        backgroundToolBarAnimation = new BackgroundToolBarAnimation(toolbarAnimationUpdates, DEFAULT_ANIMATION_DURATION, defaultTheme.getAttributeColor("ccbBackgroundColor"));
        dividerToolBarAnimation = new DividerToolBarAnimation(toolbarAnimationUpdates, DEFAULT_ANIMATION_DURATION, defaultTheme.getAttributeColor("ccbDividersColor"));
    }


    public void startVisibilityAnimation(boolean newVisibility) {
        // If the toolbar is about to hide and colors are still fading, stop the fades. The current
        // theme is handed to the slide, to be applied when it ends or reverses.
        if(previousVisibility && !newVisibility && backgroundToolBarAnimation.isActive()) {
            backgroundToolBarAnimation.cancel();
            dividerToolBarAnimation.cancel();
            slideToolBarAnimation.setPendingTheme(currentTheme, themeListener);
        }

        currentVisibility = newVisibility;
        slideToolBarAnimation.start(previousVisibility, currentVisibility);
        // Remembered so that a repeated call with the same value does not restart the slide.
        previousVisibility = currentVisibility;
    }

    public void startThemeAnimation(ThemeInfo newTheme) {
        currentTheme = newTheme;
        backgroundToolBarAnimation.cancel();
        dividerToolBarAnimation.cancel();
        // While the toolbar is hidden, colors and button theme are set at once with no fade.
        if(!toolbarAnimationUpdates.getToolbarVisibility()) {
            themeListener.applyTheme(newTheme);
            return;
        }
        // While sliding out, the theme waits for the slide to finish. While sliding in or idle, it
        // fades now.
        if (slideToolBarAnimation.isActive() && !slideToolBarAnimation.isReverse()) {
            slideToolBarAnimation.setPendingTheme(newTheme, themeListener);
        } else {
            themeListener.startAnimation(newTheme);
        }
    }

    public interface ThemeListener {
        void applyTheme(ThemeInfo newTheme);
        void startAnimation(ThemeInfo newTheme);
    }

    /**
     * Used both directly and for the slide's deferred theme. applyTheme sets colors instantly,
     * startAnimation fades them.
     */
    ThemeListener themeListener = new ThemeListener() {
        @Override
        public void applyTheme(ThemeInfo newTheme) {
            backgroundToolBarAnimation.setCurrentColor(newTheme.getAttributeColor("ccbBackgroundColor"));
            dividerToolBarAnimation.setCurrentColor(newTheme.getAttributeColor("ccbDividersColor"));
            toolbarAnimationUpdates.updateButtonsTheme(newTheme);
        }

        @Override
        public void startAnimation(ThemeInfo newTheme) {
            backgroundToolBarAnimation.start(newTheme.getAttributeColor("ccbBackgroundColor"));
            dividerToolBarAnimation.start(newTheme.getAttributeColor("ccbDividersColor"));
            toolbarAnimationUpdates.updateButtonsTheme(newTheme);
        }
    };
}
