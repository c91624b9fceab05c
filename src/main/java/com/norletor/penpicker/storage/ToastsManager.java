/*
 * Shows one small pen toast per tool in response to local broadcasts from
 * ToastVisibilityHandlingService. A show broadcast inflates the toast, tints its icons with the
 * stroke color and places it near the pen location, then fades and slides it up; either dismiss
 * broadcast slides it back down and removes it once the animation ends. shownViews and animators,
 * both keyed by ToolID, are the state the receiver shares across broadcasts, and each new
 * animation for a tool cancels the one still stored for it. Toasts go into the overlay frame when
 * setPenToastsContainer gave one, otherwise into their own window through WindowManager. Nothing
 * is received until register() is called.
 */
package com.norletor.penpicker.storage;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norletor.boardtoolid.ToolID;
import com.norletor.penpicker.R;
import com.norletor.penpicker.StrokePreview;
import com.norletor.penpicker.internal.InkThicknessProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Class for showing pen toasts when ink pen was used for drawing.
 * Ink pen toasts are informing user, what ink format and thickness user used for writing.
 * <p>
 * All the method calls must happen on the UI thread
 */
public class ToastsManager {

    private final static String TAG = ToastsManager.class.getSimpleName();

    private final static int SHOW_ANIMATION_TIME = 300;
    private final static int HIDE_ANIMATION_TIME = 500;

    /**
     * A view stays here from its show until its hide animation ends; while it is present, further
     * shows for that tool are dropped.
     */
    private Map<ToolID, View> shownViews;

    /**
     * Holds the latest animator per tool, so the next show or hide for that tool can cancel it
     * first.
     */
    private Map<ToolID, ViewPropertyAnimator> animators;

    /**
     * Bottom margin in pixels
     */
    private float marginBottom;

    /**
     * Picker height in pixels
     */
    private int pickerHeight;

    /**
     * Pen toast top padding in pixels
     */
    private int toastTopPadding;

    /**
     * When false, show broadcasts are ignored, but dismissals are still handled, so toasts already
     * on screen still go away.
     */
    private boolean showToast = true;

    /**
     * The measured width of the pen toast
     */
    private int penToastWidth;

    private LocalBroadcastManager localBroadcastManager;

    /**
     * When true, the window-mode toast is not raised by pickerHeight.
     */
    private boolean isBSq;
    private FrameLayout overlayFrame;
    private WindowManager windowManager;
    private boolean isRegistered;

    /**
     * Any action other than ACTION_SHOW_TOAST falls into the dismiss branch, so the delayed and
     * on-request dismissals are handled the same way.
     */
    private BroadcastReceiver toastVisibilityChangedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, Intent intent) {
            ToolID toolID = ToolBroadcastReceiver.getToolID(intent);

            String action = intent.getAction();
            if (action.equals(ToastVisibilityHandlingService.ACTION_SHOW_TOAST)) {
                if (!showToast) {
                    return;
                }

                // A toast in its hide animation is still in shownViews, so a show arriving during
                // those 500 ms is ignored.
                if (shownViews.containsKey(toolID)) {
                    // only show a new toast if there is none currently shown
                    return;
                }

                final View penToastRoot = inflatePenToast(context);
                // The width is measured once with unconstrained specs and cached; every later
                // toast is centered using this first measurement.
                if (penToastWidth == 0) { // if we didn't measure yet, find it out now
                    int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    penToastRoot.measure(widthMeasureSpec, heightMeasureSpec);

                    penToastWidth = penToastRoot.getMeasuredWidth();
                }

                // These extras come from the service, which copies the original tool intent. A
                // missing ink type defaults to 0, which reaches the default branch and throws.
                int inkType = intent.getIntExtra(ToastVisibilityHandlingService.OUT_EXTRA_INK_TYPE, 0);
                int color = intent.getIntExtra(ToastVisibilityHandlingService.OUT_EXTRA_COLOR, 0);
                int thickness = intent.getIntExtra(ToastVisibilityHandlingService.OUT_EXTRA_THICKNESS, 0);

                final int inkIcon;
                final Drawable penNibDrawable;
                Resources resources = context.getResources();
                // Each nib drawable is mutated so that the color filter set below tints only this
                // toast and not other users of the same drawable resource.
                switch (inkType) {
                    case InkProperties.INK_TYPE_REGULAR:
                        inkIcon = R.drawable.ic_pentoast_regular;
                        penNibDrawable = resources.getDrawable(R.drawable.ic_pentoast_regular_tip).mutate();
                        break;
                    case InkProperties.INK_TYPE_HIGHLIGHTER:
                        inkIcon = R.drawable.ic_pentoast_highlighter;
                        penNibDrawable = resources.getDrawable(R.drawable.ic_pentoast_highlighter_tip).mutate();
                        break;
                    case InkProperties.INK_TYPE_INK2TEXT:
                        inkIcon = R.drawable.ic_pentoast_abc;
                        penNibDrawable = resources.getDrawable(R.drawable.ic_pentoast_abc_tip).mutate();
                        break;
                    default:
                        throw new IllegalArgumentException("Unsupported type");
                }

                cancelPreviousAnimator(toolID);

                ImageView inkTypeImageView = penToastRoot.findViewById(R.id.ink_type);
                inkTypeImageView.setImageResource(inkIcon);

                // SRC_IN keeps the nib's shape and replaces its pixels with the stroke color.
                penNibDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                ImageView inkTypeTip = penToastRoot.findViewById(R.id.tip_type);
                inkTypeTip.setImageDrawable(penNibDrawable);

                StrokePreview strokePreview = penToastRoot.findViewById(R.id.stroke_preview);
                strokePreview.setColor(color);
                strokePreview.setInkType(inkType);
                strokePreview.setThickness(
                        InkThicknessProvider.getEnumThickness(
                                inkType,
                                thickness,
                                context.getResources()
                        )
                );

                // the overlay frame is a FrameLayout, so the toast is added with FrameLayout.LayoutParams
                final FrameLayout.LayoutParams toastLayoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                toastLayoutParams.gravity = Gravity.BOTTOM;
                // Centers the toast on the pen position: pen at 500 with width 120 gives a margin
                // of 440. It applies only in overlay mode.
                toastLayoutParams.leftMargin = intent.getIntExtra(
                        ToolBroadcastReceiver.EXTRA_PEN_LOCATION,
                        0
                )
                        - penToastWidth / 2;

                // The view is recorded and made transparent before it is attached, so it is never
                // drawn at full opacity before the fade-in.
                shownViews.put(toolID, penToastRoot);
                // start it hidden, we will animate it in
                penToastRoot.setAlpha(0);

                // Window mode: gravity BOTTOM|START measures x from the left edge and y from the
                // bottom. A non-positive left falls back to centering: pen at 40 with width 120
                // gives -20, so on a 1080-pixel screen x becomes (1080 - 120) / 2 = 480. The y
                // offset is toast_above, plus pickerHeight unless isBSq is set.
                if (overlayFrame == null) {
                    int left = intent.getIntExtra(ToolBroadcastReceiver.EXTRA_PEN_LOCATION, 0)
                            - penToastWidth / 2;

                    penToastRoot.setPadding(
                            penToastRoot.getPaddingLeft(),
                            toastTopPadding,
                            penToastRoot.getPaddingRight(),
                            penToastRoot.getPaddingBottom()
                    );

                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSLUCENT);
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.START;
                    if (left > 0) {
                        layoutParams.x = left;
                    } else {
                        layoutParams.x = (getScreenWidth() - penToastWidth) / 2;
                    }
                    layoutParams.y = context.getResources().getDimensionPixelSize(R.dimen.toast_above);
                    if (!isBSq) {
                        layoutParams.y += pickerHeight;
                    }
                    windowManager.addView(penToastRoot, layoutParams);
                } else {
                    overlayFrame.addView(penToastRoot, toastLayoutParams);
                }

                // prepare an animator to move it in the correct place
                ViewPropertyAnimator animator = penToastRoot.animate()
                        .translationYBy(-marginBottom)
                        .alpha(1)
                        .setDuration(SHOW_ANIMATION_TIME)
                        .setInterpolator(new AccelerateDecelerateInterpolator());

                // The show animation moves the toast up by marginBottom and fades it in over 300
                // ms; the hide animation reverses this by moving down by the same amount.
                startNewAnimator(toolID, animator);
            } else {
                // A dismissal for a tool with no toast, or one already removed, does nothing.
                final View toRemove = shownViews.get(toolID);
                if (toRemove == null) {
                    // there's nothing to be dismissed
                    return;
                }

                // The running show animation is cancelled first, so the two animations never drive
                // the same view at once.
                cancelPreviousAnimator(toolID);

                // prepare an animator to make this pen toast animate out
                ViewPropertyAnimator animator = toRemove.animate()
                        .translationYBy(marginBottom) // was translated up by marginBottom while being shown
                        .alpha(0)
                        .setDuration(HIDE_ANIMATION_TIME)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            // The view is detached and its shownViews entry cleared only here,
                            // which is what lets the next show for this tool create a new toast.
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // when the animation completes we will remove the view
                                // so that it is no longer drawn
                                if (overlayFrame == null) {
                                    // A failed window removal is logged instead of thrown, so the
                                    // entry below is still cleared.
                                    try {
                                        windowManager.removeView(toRemove);
                                    } catch (Exception e) {
                                        Log.e(TAG, "Could not remove toast from windowManager", e);
                                    }
                                } else {
                                    overlayFrame.removeView(toRemove);
                                }
                                shownViews.remove(toolID);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });

                startNewAnimator(toolID, animator);
            }
        }
    };

    /**
     * Returns the default display's width in pixels, used only to center window-mode toasts.
     */
    private int getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Dimensions are read once, in pixels. overlayFrame stays null until setPenToastsContainer is
     * called, so toasts start in window mode.
     */
    ToastsManager(Context context) {
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        shownViews = new HashMap<>();
        animators = new HashMap<>();

        marginBottom = context.getResources().getDimensionPixelSize(R.dimen.toast_margin_bottom);
        pickerHeight = context.getResources().getDimensionPixelSize(R.dimen.picker_height);
        toastTopPadding = context.getResources().getDimensionPixelSize(R.dimen.toast_top_padding);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Both values are read on each later broadcast, so changes apply to the next toast onward.
     */
    public void setup(boolean showToast, boolean isBSq) {
        this.showToast = showToast;
        this.isBSq = isBSq;
    }

    /**
     * Cancels the tool's stored animator and drops it from the map; does nothing if none is
     * stored.
     */
    private void cancelPreviousAnimator(ToolID toolID) {
        ViewPropertyAnimator animator = animators.get(toolID);
        if (animator != null) {
            animator.cancel();
            animators.remove(toolID);
        }
    }

    /**
     * Stores the animator before starting it, so a following cancelPreviousAnimator call can
     * always find it.
     */
    private void startNewAnimator(ToolID toolID, ViewPropertyAnimator animator) {
        animators.put(toolID, animator);
        animator.start();
    }

    private View inflatePenToast(Context context) {
        // no parent is available here; layout params are supplied when the view is added
        return LayoutInflater.from(context).inflate(R.layout.pen_toast, null, false);
    }

    /**
     * The container is read at show time and again when a hide animation ends; each read uses
     * whatever value is current then.
     */
    void setPenToastsContainer(FrameLayout overlayFrame) {
        this.overlayFrame = overlayFrame;
    }

    /**
     * The isRegistered flag keeps repeated calls from registering the receiver twice; unregister
     * clears it the same way.
     */
    void register() {
        if (isRegistered) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ToastVisibilityHandlingService.ACTION_DISMISS_TOAST_AFTER_DELAY);
        intentFilter.addAction(ToastVisibilityHandlingService.ACTION_DISMISS_TOAST_ON_REQUEST);
        intentFilter.addAction(ToastVisibilityHandlingService.ACTION_SHOW_TOAST);
        localBroadcastManager.registerReceiver(toastVisibilityChangedReceiver, intentFilter);
        isRegistered = true;
    }

    void unregister() {
        if (isRegistered) {
            localBroadcastManager.unregisterReceiver(toastVisibilityChangedReceiver);
            isRegistered = false;
        }
    }

}
