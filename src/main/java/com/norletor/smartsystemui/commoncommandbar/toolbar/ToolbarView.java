/*
 * Shows a command bar as an overlay window added to the window manager, with a separate visibility
 * button kept at the bar's right edge. Button calls are passed to a ButtonManager built over the
 * ToolbarLayout. Theme and show/hide requests go to a ToolbarAnimator, which receives this object
 * as its IToolbarAnimationUpdates target for moving, recoloring and showing or hiding the bar.
 * Touch releases on the bar and clicks on the visibility button reach the listener as
 * ButtonChangeEvents. setupPosition must run before updateLayout or updatePosition, because both
 * update the layout of the window that setupPosition adds.
 */
package com.norletor.smartsystemui.commoncommandbar.toolbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.SMARTBuild;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import com.norletor.commoncommandbar.ICommonCommandBar;
import com.norletor.commoncommandbar.ICommonCommandBarListener;
import com.norletor.commoncommandbar.buttons.ButtonChangeEvent;
import com.norletor.commoncommandbar.buttons.ButtonInfo;
import com.norletor.commoncommandbar.buttons.enums.ButtonState;
import com.norletor.commoncommandbar.buttons.enums.ButtonsLockState;
import com.norletor.commoncommandbar.themes.ThemeInfo;
import com.norletor.penpicker.storage.ToolStorage;
import com.norletor.smartsystemui.R;
import com.norletor.smartsystemui.commoncommandbar.toolbar.animations.IToolbarAnimationUpdates;
import com.norletor.smartsystemui.commoncommandbar.toolbar.animations.ToolbarAnimator;
import com.norletor.smartsystemui.commoncommandbar.toolbar.base.ToolbarLayout;
import com.norletor.smartsystemui.commoncommandbar.toolbar.base.ToolbarVisibilityButton;
import com.norletor.smartsystemui.commoncommandbar.toolbar.button.ButtonManager;

import java.util.Set;

/**
 * The ToolbarView represents a toolbar UI that is drawn on the screen.
 */
public class ToolbarView implements IToolbarAnimationUpdates {

    private static final String TAG = "ToolbarView";
    private static final boolean DEBUG = SMARTBuild.isLogEnabled("ccb.toolbarview");

    private static final int TYPE_STATUS_BAR_PANEL = 2014;
    private static final int TYPE_STATUS_BAR_ADDITIONAL = 2041;

    private final boolean isAnimationOn = true;

    private ToolbarLayout mToolbar;
    private WindowManager mWindowManager;
    private ToolbarVisibilityButton mToolbarVisibilityButton;
    private ToolbarAnimator toolbarAnimator;

    private ButtonManager buttonManager;

    /**
     * Pixel sizes; toolbarHeight tracks the current window height and changes only in init and
     * updateLayout.
     */
    private int screenHeight;
    private int pickerHeight;
    private int toolbarHeight;
    private int toolbarWidth;

    private ICommonCommandBarListener toolbarListener;
    private Context context;

    public ToolbarView(@NonNull Context context, ICommonCommandBarListener listener,
                       ThemeInfo themeInfo, boolean isVisible) {

        init(context, listener, themeInfo, isVisible);
    }

    private void init(@NonNull Context context, ICommonCommandBarListener listener,
                      ThemeInfo themeInfo, boolean isVisible) {

        this.context = context;
        toolbarListener = listener;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        screenHeight = context.getResources().getDimensionPixelSize(R.dimen.screen_height);
        pickerHeight = context.getResources().getDimensionPixelSize(R.dimen.channel_picker_height);

        toolbarWidth = context.getResources().getDimensionPixelSize(R.dimen.toolbar_width);
        // The default height leaves pickerHeight uncovered at the bottom, since the window is
        // anchored to the top. For example, a 1000 px screen with a 200 px picker gives an 800 px
        // toolbar.
        toolbarHeight = screenHeight - pickerHeight;

        mToolbar = new ToolbarLayout(context);
        mToolbarVisibilityButton = new ToolbarVisibilityButton(context, view -> onVisibilityButtonClick());

        // ButtonManager and the animator are built before updateVisibility runs. The initial
        // visibility is applied directly, with no animation.
        buttonManager = new ButtonManager(mToolbar, toolbarListener);
        toolbarAnimator = new ToolbarAnimator(this, themeInfo, isVisible);
        updateVisibility(isVisible);

        mToolbar.setOnTouchListener((view, motionEvent) -> {
            if(DEBUG) {
                Log.d(TAG, "ToolbarView.onTouch: " + motionEvent.toString());
            }

            // Only a pointer lift is reported. It goes out as button_id_none with the release
            // point in both position pairs. Returning false leaves the event unconsumed, so normal
            // touch handling continues.
            if(motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
                // The action index selects the pointer that lifted, so in multi-touch the reported
                // id and tool type belong to that pointer.
                int pointerIndex = motionEvent.getActionIndex();
                int pointerId = motionEvent.getPointerId(pointerIndex);
                int toolType = motionEvent.getToolType(pointerIndex);
                if(toolbarListener != null) {
                    int x = (int)motionEvent.getX();
                    int y = (int)motionEvent.getY();
                    ButtonChangeEvent event =
                            new ButtonChangeEvent.ButtonChangeEventBuilder("button_id_none")
                                    .withPointer(pointerId)
                                    .withTool(toolType)
                                    .withPosition(x,y,x,y)
                                    .build();
                    toolbarListener.onButtonStateChanged(event);
                }
            }

            return false;
        });
    }

    public void setButtonVisibility(String id, boolean visible) {
        buttonManager.setButtonVisibility(id, visible);
    }

    public void setButtonEnabled(String id, boolean enabled) {
        buttonManager.setButtonEnabled(id, enabled);
    }

    public void setButtonState(String id, ButtonState state) {
        buttonManager.setButtonState(id, state);
    }

    public void setButtonText(String id, String text) {
        buttonManager.setButtonText(id, text);
    }

    public void setButtonImage(String imagePackage, String id, int resId) {
        buttonManager.setButtonImage(context, imagePackage, id, resId);
    }

    public void setButtonRemoteViews(String id, RemoteViews drawable) {
        buttonManager.setButtonRemoteViews(context, id, drawable);
    }

    /**
     * Adds the toolbar window at its default height, then places the visibility button just right
     * of the visible width.
     */
    public void setupPosition() {
        mWindowManager.addView(mToolbar, getLayoutParams(false));
        mToolbarVisibilityButton.setupPosition(getToolbarVisibleWidth(), getToolbarHeight());
    }

    public int getToolbarHeight() {
        return toolbarHeight;
    }

    public int getToolbarVisibleWidth() {
        // A shown toolbar spans its full width. A hidden one uses getToolbarX, which is always 0,
        // so the button sits at the left edge.
        return (int) (getToolbarVisibility() ? getToolbarWidth() : getToolbarX());
    }

    public void updateLayout(boolean fullHeight) {
        // fullHeight stretches the window to MATCH_PARENT and records screenHeight. Otherwise the
        // height returns to screenHeight minus pickerHeight, and the button is moved to match.
        toolbarHeight = fullHeight ? screenHeight : screenHeight - pickerHeight;

        mWindowManager.updateViewLayout(mToolbar, getLayoutParams(fullHeight));
        mToolbarVisibilityButton.updatePosition(getToolbarVisibleWidth(), getToolbarHeight());
    }

    @SuppressLint("InlinedApi")
    public static int getWindowType() {
        // The window type depends on the platform level: the panel type below Android R and the
        // additional type from R onward.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return TYPE_STATUS_BAR_PANEL;
        } else {
            return TYPE_STATUS_BAR_ADDITIONAL;
        }
    }

    public static int getWindowFlags() {
        // The overlay never takes key focus and may extend past the screen bounds. Split touch
        // lets concurrent pointers go to this window and to others.
        return WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH;
    }

    private WindowManager.LayoutParams getLayoutParams(boolean stretched) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                stretched ? WindowManager.LayoutParams.MATCH_PARENT : getToolbarHeight(),
                getWindowType(),
                getWindowFlags(),
                PixelFormat.TRANSLUCENT
        );

        // Anchoring to the top-left makes params.x in updatePosition an offset from the left edge.
        params.gravity = Gravity.START | Gravity.TOP;
        return params;
    }

    /* IToolbarAnimationUpdates */
    @Override
    public void updatePosition(float x) {
        // Reuses the params set when the view was added. The button follows at x plus the width: x
        // = 30 with a 120 px width puts it at 150.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams)mToolbar.getLayoutParams();
        params.x = (int)x;
        mWindowManager.updateViewLayout(mToolbar, params);
        mToolbarVisibilityButton.updatePosition((int) (x + getToolbarWidth()), getToolbarHeight());
    }

    @Override
    public void updateBackgroundColor(int color) {
        mToolbar.setToolbarColor(color);
    }

    @Override
    public void updateDividersColor(int color) {
        setDividerColor(color);
    }

    @Override
    public void updateButtonsTheme(ThemeInfo themeInfo) {
        buttonManager.setTheme(themeInfo);
    }

    @Override
    public void updateVisibility(boolean visible) {
        // INVISIBLE keeps the toolbar's layout space. getToolbarVisibility reads this state back.
        mToolbar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        mToolbarVisibilityButton.updateVisibilityButtonState(visible);
    }

    @Override
    public float getToolbarWidth() {
        return toolbarWidth;
    }

    @Override
    public float getToolbarX() {
        return 0;
    }

    @Override
    public boolean getToolbarVisibility() {
        return mToolbar.getVisibility() == View.VISIBLE;
    }

    /* API Commands */
    public void setVisible(boolean visible) {
        Log.d("Visibility", String.valueOf(visible));

        // The change goes through the animator instead of calling updateVisibility directly.
        toolbarAnimator.startVisibilityAnimation(visible);
    }

    public void setMinimizeVisible(boolean visible) {
        mToolbarVisibilityButton.setVisible(visible);
    }

    public boolean getMinimizeVisibility() {
        return mToolbarVisibilityButton.getVisible();
    }

    public void clearAppButtons() {
        mToolbar.removeApplicationButtons();
    }

    private void onVisibilityButtonClick() {
        // When the bar is shown, a button_id_none event with zero pointer, tool and position is
        // sent first to mark the hiding. The minimize event is then sent in every case, whether
        // the bar is shown or hidden.
        if (getToolbarVisibility()) {
            //Send notification that CCB is being hidden
            if(toolbarListener != null) {
                ButtonChangeEvent event =
                        new ButtonChangeEvent.ButtonChangeEventBuilder("button_id_none")
                                .withPointer(0)
                                .withTool(0)
                                .withPosition(0,0,0,0)
                                .build();
                toolbarListener.onButtonStateChanged(event);
            }
        }

        if (toolbarListener != null) {
            ButtonChangeEvent event = new ButtonChangeEvent.ButtonChangeEventBuilder("button_id_minimize").build();
            toolbarListener.onButtonStateChanged(event);
        }
    }

    private void removeButton(String id) {
        View view = buttonManager.getButtonViewById(id);
        if (view != null)
            mToolbar.removeView(view);
    }

    public void removeGlobalButtons(String packageName) {
        // Removes each id that ButtonManager reports for the package; a package with no buttons
        // removes nothing.
        for (String buttonId : buttonManager.getGlobalButtonsForPackage(packageName))
            buttonManager.removeGlobalButton(buttonId);
    }

    public boolean lockGlobalButtons( ButtonsLockState state ) {
        return buttonManager.lockGlobalButtons(state);
    }

    public Set<String> getGlobalButtonPackages() {
        return buttonManager.getGlobalButtonPackages();
    }

    public void setDividerColor(int color) {
        mToolbar.setDividerColor(color);
    }

    public void setTheme(ThemeInfo themeInfo) {
        // A null theme is ignored; any other theme is applied through an animation.
        if (themeInfo != null) {
            Log.d("Theme: ", themeInfo.toString());
            toolbarAnimator.startThemeAnimation(themeInfo);
        }
    }

    public void addButton(@NonNull Context context, @NonNull ButtonInfo buttonInfo, @NonNull String pkname,
                          @NonNull ICommonCommandBar ccbService, @NonNull ToolStorage storage) {

        buttonManager.addButton(context, buttonInfo, pkname, ccbService, storage);
    }

    public String getButtonPackageName(@NonNull String buttonId, @NonNull String defaultPackageName) {
        return buttonManager.getButtonPackageName(buttonId, defaultPackageName);
    }
    
    public void addButtonWarningUI(Context context, String buttonId) {
        buttonManager.addButtonWarningUI(context, buttonId);
    }

    public void sendCloseEvent() {
        buttonManager.sendCloseEvent();
    }
}
