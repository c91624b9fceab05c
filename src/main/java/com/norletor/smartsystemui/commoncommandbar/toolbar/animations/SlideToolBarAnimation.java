package com.norletor.smartsystemui.commoncommandbar.toolbar.animations;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.util.Log;

import com.norletor.commoncommandbar.themes.ThemeInfo;

/**
 * Sliding animation
 */
public class SlideToolBarAnimation {
    private IToolbarAnimationUpdates toolbarAnimationUpdates;
    private int duration;
    private ValueAnimator slideBackground;
    private Handler handler;

    private boolean isReverse;
    private ThemeInfo pendingTheme;
    private ToolbarAnimator.ThemeListener themeListener;

    public SlideToolBarAnimation(IToolbarAnimationUpdates toolbarAnimationUpdates, int duration) {
        handler = new Handler();
        this.toolbarAnimationUpdates = toolbarAnimationUpdates;
        this.duration = duration;
        // The slide range is fixed here, from the current X to one full width left of zero. For
        // example, X 0 and width 200 slide from 0 to -200. Later size changes are not picked up.
        float from = toolbarAnimationUpdates.getToolbarX();
        float to = -toolbarAnimationUpdates.getToolbarWidth();
        Log.d("slideBackground", "From " + from + " to " + to);

        slideBackground = ValueAnimator.ofFloat(from, to);
        slideBackground.setDuration(duration);

        slideBackground.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                toolbarAnimationUpdates.updatePosition(v);
            }
        });

        slideBackground.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a forward (hiding) run reaching its end hides the toolbar and applies any
                // deferred theme without animation. A run that ends after reversing leaves
                // visibility as it was.
                if (!isReverse) {
                    applyPendingTheme(false);
                    postVisible(false);
                }
            }
        });
    }

    /**
     * @return sliding animation status
     */
    public boolean isActive() {
        return slideBackground != null && slideBackground.isStarted();
    }

    /**
     * @return true if toolbar sliding to right (becoming visible)
     */
    public boolean isReverse() {
        return isReverse;
    }

    public void setPendingTheme(ThemeInfo newTheme, ToolbarAnimator.ThemeListener listener) {
        themeListener = listener;
        pendingTheme = newTheme;
    }

    /**
     * Apply new theme
     *
     * @param withAnimation use animation
     */
    private void applyPendingTheme(boolean withAnimation) {
        if (themeListener != null && pendingTheme != null) {
            if (withAnimation) {
                themeListener.startAnimation(pendingTheme);
            } else {
                themeListener.applyTheme(pendingTheme);
            }
            themeListener = null;
            pendingTheme = null;
        }
    }

    protected void start(boolean previousVisibility, boolean currentVisibility) {
        // An unchanged visibility starts no slide.
        if(previousVisibility == currentVisibility) {
            return;
        }
        // A change of direction mid-slide reverses from the current position instead of jumping.
        // Any deferred theme is then animated in.
        if (isActive()) {
            isReverse = !isReverse;
            slideBackground.reverse();
            applyPendingTheme(true);
        } else {
            if (currentVisibility) {
                // The toolbar is made visible before sliding in, and reverse() plays from the
                // off-screen end back to the start X.
                postVisible(true);
                isReverse = true;
                slideBackground.reverse();
            } else {
                isReverse = false;
                slideBackground.start();
            }
        }
    }

    /**
     * Posted to the handler rather than called directly, so the change runs after the current
     * animator callback returns.
     */
    private void postVisible(final boolean visible) {
       handler.post(new Runnable() {
            @Override
            public void run() {
                toolbarAnimationUpdates.updateVisibility(visible);
            }
        });
    }
}
