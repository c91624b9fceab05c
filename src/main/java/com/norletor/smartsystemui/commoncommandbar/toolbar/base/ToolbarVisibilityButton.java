package com.norletor.smartsystemui.commoncommandbar.toolbar.base;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.norletor.smartsystemui.R;
import com.norletor.smartsystemui.commoncommandbar.toolbar.ToolbarView;

public class ToolbarVisibilityButton {
    private static final String TAG = ToolbarVisibilityButton.class.getSimpleName();
    private WindowManager mWindowManager;
    private View visibilityButton;
    private int buttonWidth;
    private int buttonHeight;
    private View.OnClickListener onClickListener;
    private Context context;

    public ToolbarVisibilityButton(Context context, View.OnClickListener onClickListener) {
        this.context = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        visibilityButton = LayoutInflater.from(context).inflate(R.layout.toolbar_visibility_button, null, false);
        visibilityButton.setOnClickListener(onClickListener);
        buttonWidth = context.getResources().getDimensionPixelSize(R.dimen.visibility_button_width);
        buttonHeight = context.getResources().getDimensionPixelSize(R.dimen.visibility_button_height);
    }

    /**
     * y centres the button vertically, while x is used as given. For example, screenHeight 1080
     * and buttonHeight 120 give y = 480.
     */
    private WindowManager.LayoutParams getLayoutParams(int x, int screenHeight) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                buttonWidth,
                buttonHeight,
                x,
                (screenHeight - buttonHeight) / 2,
                ToolbarView.getWindowType(),
                ToolbarView.getWindowFlags(),
                PixelFormat.TRANSLUCENT);

        // x and y are offsets from the top-start corner only under this gravity.
        params.gravity = Gravity.TOP | Gravity.START;
        return params;
    }

    public void setupPosition(int x, int screenHeight) {
        // Call this once before updatePosition. The inflated view has no layout params until
        // WindowManager adds it, and updatePosition casts those params.
        mWindowManager.addView(visibilityButton, getLayoutParams(x, screenHeight));
    }

    public void updatePosition(int x, int screenHeight) {
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) visibilityButton.getLayoutParams();
        layoutParams.x = x;
        layoutParams.y = (screenHeight - buttonHeight) / 2;
        mWindowManager.updateViewLayout(visibilityButton, layoutParams);
    }

    public void setVisible(boolean visible) {
        // INVISIBLE hides the button, but its window stays added.
        visibilityButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public boolean getVisible() {
        return visibilityButton.getVisibility() == View.VISIBLE;
    }

    public void updateVisibilityButtonState(boolean isToolbarVisible) {
        visibilityButton.setBackground(context.getDrawable(isToolbarVisible ? R.drawable.ic_arrow_hide : R.drawable.ic_arrow_show));
    }
}
