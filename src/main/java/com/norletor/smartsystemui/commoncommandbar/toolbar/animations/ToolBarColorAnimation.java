package com.norletor.smartsystemui.commoncommandbar.toolbar.animations;

import android.animation.ValueAnimator;

/**
 * Component color animation
 */
public class ToolBarColorAnimation {
    protected IToolbarAnimationUpdates toolbarAnimationUpdates;
    protected int currentColor;
    private ValueAnimator colorAnimation;
    private int duration;

    public ToolBarColorAnimation(IToolbarAnimationUpdates toolbarAnimationUpdates, int duration, int currentColor) {
        this.toolbarAnimationUpdates = toolbarAnimationUpdates;
        this.duration = duration;
        this.currentColor = currentColor;
    }

    /**
     * The base only records the color, which becomes the start point of the next run. Subclasses
     * also push it out.
     */
    public void setCurrentColor(int newColor) {
        currentColor = newColor;
    }

    /**
     * @return color animation status
     */
    public boolean isActive() {
        return colorAnimation != null && colorAnimation.isStarted();
    }

    public void cancel() {
        if(isActive()) {
            colorAnimation.cancel();
        }
    }

    /**
     * Starts from the last recorded color, so a cancelled run continues from where it stopped.
     * Each call creates a new animator without stopping the previous one.
     */
    protected void start(Integer endColor) {
        colorAnimation = ValueAnimator.ofObject(new SmartArgbEvaluator(), currentColor, endColor);
        colorAnimation.setDuration(duration);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                setCurrentColor((Integer) animator.getAnimatedValue());
            }
        });
        colorAnimation.start();
    }
}
