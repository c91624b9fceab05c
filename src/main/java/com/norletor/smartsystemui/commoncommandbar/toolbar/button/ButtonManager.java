package com.norletor.smartsystemui.commoncommandbar.toolbar.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.SMARTBuild;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.InflateException;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.norletor.commoncommandbar.ICommonCommandBar;
import com.norletor.commoncommandbar.ICommonCommandBarListener;
import com.norletor.commoncommandbar.buttons.ButtonChangeEvent;
import com.norletor.commoncommandbar.buttons.ButtonInfo;
import com.norletor.commoncommandbar.buttons.ButtonValues;
import com.norletor.commoncommandbar.buttons.enums.ButtonState;
import com.norletor.commoncommandbar.buttons.enums.ButtonsLockState;
import com.norletor.commoncommandbar.themes.ThemeInfo;
import com.norletor.penpicker.storage.ToolStorage;
import com.norletor.smartsystemui.R;
import com.norletor.smartsystemui.commoncommandbar.toolbar.base.ToolbarFrameLayout;
import com.norletor.smartsystemui.commoncommandbar.toolbar.base.ToolbarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Manages the toolbar's button views, which are found by a view tag equal to the button id. It
 * also records which package owns each global button, and the lock state that blocks later show or
 * enable requests.
 */
public class ButtonManager {

    private static final String TAG = "ButtonManager";
    private static final boolean DEBUG = SMARTBuild.isLogEnabled("ccb.buttonmanager");
    /**
     * Maps each global button id to the package that last added it. Only ids in
     * ButtonValues.globalButtons with a non-empty package are stored, so values are never null.
     */
    private final Map<String, String> globalButtonIds = new HashMap<String, String>();

    private ToolbarLayout mToolbar;
    private ICommonCommandBarListener toolbarListener;
    private ThemeInfo theme;

    private ButtonsLockState buttonsLockState = ButtonsLockState.BUTTONS_LOCK_NONE;

    public ButtonManager(ToolbarLayout toolbar, ICommonCommandBarListener toolbarListener) {
        mToolbar = toolbar;
        this.toolbarListener = toolbarListener;
    }

    /**
     * The tag must be the button id: getButtonViewById and the click listener both look buttons up
     * by it.
     */
    private void addButtonToLayout(String id, View btnView) {
        if (btnView == null) {
            return;
        }
        btnView.setTag(id);
        mToolbar.addView(btnView);
        mToolbar.updateDividers();
    }

    /**
     * If a button with this id already exists, it is updated in place and null is returned.
     * Otherwise the new view is returned, or null if the factory made none. Only standard ids get
     * default click and long-click handlers; custom ones only report clicks.
     */
    public View addButton(Context c, ButtonInfo buttonInfo, String packageName,
                           ICommonCommandBar bar, ToolStorage toolStorage) {
        String id = buttonInfo.getButtonId();
        View button = getButtonViewById(id);
        if (button != null) {
            setupButton(c, packageName, button, buttonInfo);
            mToolbar.updateDividers();
            mToolbar.updateParentVisibility(button);
            addGlobalButton(id, packageName);
            return null;
        }
        View.OnClickListener clickListener = null;
        View.OnLongClickListener longClickListener = null;
        if (ButtonValues.standartButtons.contains(id)) {
            button = ButtonFactory.createDefaultButton(c, id); //Create
            clickListener = ButtonFactory.getDefaultButtonListener(c, id, button, bar, toolStorage);
            longClickListener = ButtonFactory.getDefaultLongClickButtonListener(c, id, button, bar);
        } else {
            button = ButtonFactory.createCustomButton(c, buttonInfo); //Create
        }
        if (button != null) {
            setupClickListener(button, clickListener, longClickListener);
            setupButton(c, packageName, button, buttonInfo);
            addButtonToLayout(id, button);
            addGlobalButton(id, packageName);
        }
        return button;
    }

    /**
     * Ignored for non-global ids and for a null or empty package. Adding again from another
     * package overwrites the owner.
     */
    public void addGlobalButton(String id, String packageName) {
        if (ButtonValues.globalButtons.contains(id)) {
            if (!TextUtils.isEmpty(packageName)) {
                globalButtonIds.put(id, packageName);
            }
        }
    }

    /**
     * The view is hidden, not removed from the layout. Hiding is allowed even under a hidden lock.
     */
    public void removeGlobalButton(String id) {
        globalButtonIds.remove(id);
        setButtonVisibility(id, false);
    }

    /**
     * For global ids the registered owner wins, and the result is null when none is registered.
     */
    public String getButtonPackageName(String buttonId, String packageName) {
        if(ButtonValues.globalButtons.contains(buttonId)) {
            return globalButtonIds.get(buttonId);
        }

        return packageName;
    }

    public List<String> getGlobalButtonsForPackage(String packageName) {
        List<String> buttons = new ArrayList<>();
        for (Map.Entry<String, String> entry : globalButtonIds.entrySet()) {
            if (entry.getValue().equals(packageName)) {
                buttons.add(entry.getKey());
            }
        }
        return buttons;
    }

    public Set<String> getGlobalButtonPackages() {
        Set<String> packages = new HashSet<>();

        for (Map.Entry<String, String> entry : globalButtonIds.entrySet()) {
            packages.add(entry.getValue());
        }

        return packages;
    }

    /**
     * Returns false and does nothing when the state is unchanged. Leaving a lock restores nothing:
     * disabled or hidden buttons stay so until re-enabled or re-shown.
     */
    public boolean lockGlobalButtons(ButtonsLockState buttonsLockState) {
        if (buttonsLockState.equals(this.buttonsLockState)) {
            return false;
        } else {
            this.buttonsLockState = buttonsLockState;
        }

        if (ButtonsLockState.BUTTONS_LOCK_DISABLED.equals(buttonsLockState)) {
            for (String id : globalButtonIds.keySet()) {
                setButtonEnabled(id, false);
            }
        } else if (ButtonsLockState.BUTTONS_LOCK_HIDDEN.equals(buttonsLockState)) {
            for (String id : globalButtonIds.keySet()) {
                setButtonVisibility(id, false);
            }
        }
        return true;
    }

    /**
     * Returns the first view in the toolbar tree with this tag, or null.
     */
    public View getButtonViewById(String id) {
        return mToolbar.findViewWithTag(id);
    }

    /**
     * Only the non-null fields of ButtonInfo are applied, so a partial update keeps the other
     * properties.
     */
    private void setupButton(Context c, String packageName, View button, ButtonInfo buttonInfo) {
        if (button == null)
            return;

        if (buttonInfo.getVisible() != null)
            button.setVisibility(buttonInfo.getVisible() ? View.VISIBLE : View.GONE);

        if (buttonInfo.getEnabled() != null)
            setEnabledRecursive(button, buttonInfo.getEnabled());

        // Any state other than toggled counts as not selected.
        if (buttonInfo.getState() != null)
            button.setSelected(buttonInfo.getState() == ButtonState.BUTTON_STATE_TOGGLED);
        if (buttonInfo.getText() != null)
            setButtonText(button, buttonInfo.getText());

        if (buttonInfo.getImageResourceId() != null) {
            setButtonImage(c, packageName, button, buttonInfo.getImageResourceId());
        }

        if (buttonInfo.getImageColorFilterEnabled() != null) {
            if (button instanceof IImageViewHolder) {
                ((IImageViewHolder) button).setImageColorFilterEnabled(buttonInfo.getImageColorFilterEnabled());
            }
        }

        // Applied after enabled and state, because setButtonView copies them onto the inflated
        // content.
        if (buttonInfo.getRemoteViews() != null)
            setButtonView(c, button, buttonInfo.getRemoteViews());

        // Runs last, since the tint depends on the enabled and selected flags set above.
        updateButtonColors(button);
    }

    public void setupButton(Context c, String packageName, ButtonInfo buttonInfo) {
        View button = getButtonViewById(buttonInfo.getButtonId());
        setupButton(c, packageName, button, buttonInfo);
        mToolbar.updateDividers();
        mToolbar.updateParentVisibility(button);
    }

    /**
     * Under the hidden lock, show requests for any id are dropped, but hide requests still go
     * through.
     */
    public void setButtonVisibility(String id, boolean show) {
        if (ButtonsLockState.BUTTONS_LOCK_HIDDEN.equals(buttonsLockState) && show) {
            Log.d(TAG, "setButtonVisibility ignored because of buttons lock");
            return;
        }

        View button = getButtonViewById(id);
        if (button != null) {
            button.setVisibility(show ? View.VISIBLE : View.GONE);
            mToolbar.updateDividers();
            mToolbar.updateParentVisibility(button);
        }
    }

    /**
     * Under the disabled lock, enable requests for any id are dropped, but disable requests still
     * go through.
     */
    public void setButtonEnabled(String id, boolean enabled) {
        if (ButtonsLockState.BUTTONS_LOCK_DISABLED.equals(buttonsLockState) && enabled) {
            Log.d(TAG, "setButtonEnabled ignored because of buttons lock");
            return;
        }

        View button = getButtonViewById(id);
        if (button != null) {
            setEnabledRecursive(button, enabled);
            updateButtonColors(button);
        }
    }

    public void setButtonState(String id, ButtonState buttonState) {
        View button = getButtonViewById(id);
        if (button != null) {
            button.setSelected(buttonState == ButtonState.BUTTON_STATE_TOGGLED);
            updateButtonColors(button);
        }
    }

    public void setButtonText(String id, String text) {
        View button = getButtonViewById(id);
        if (button != null)
            setButtonText(button, text);
    }

    public void setButtonImage(Context c, String packageName, String id, int imageId) {
        View button = getButtonViewById(id);
        if (button != null) {
            setButtonImage(c, packageName, button, imageId);
            updateButtonColors(button);
        }

    }

    public void setButtonRemoteViews(Context c, String id, RemoteViews rv) {
        View button = getButtonViewById(id);
        if (button != null && rv != null) {
            setButtonView(c, button, rv);
            updateButtonColors(button);
        }

    }

    /**
     * Walks every descendant, because each child keeps its own enabled flag.
     */
    private void setEnabledRecursive(View v, boolean enabled) {
        v.setEnabled(enabled);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                setEnabledRecursive(g.getChildAt(i), enabled);
            }
        }
    }

    private void setButtonText(View button, String text) {
        if (button instanceof ITextViewHolder) {
            ((ITextViewHolder) button).setText(text);
        }
    }

    /**
     * If the drawable can't be loaded, the current image is kept.
     */
    private void setButtonImage(Context c, String packageName, View button, int imageId) {
        Drawable d = getButtonDrawable(c, packageName, imageId);

        if (d != null) {
            if (button instanceof IImageViewHolder) {
                ((IImageViewHolder) button).setImageDrawable(d);
            }
        }
    }

    /**
     * Only ToolbarFrameLayout buttons take RemoteViews; other buttons ignore them. Old content is
     * removed first, so if inflation fails the frame stays empty.
     */
    private void setButtonView(Context c, View button, RemoteViews rv) {
        if (button instanceof ToolbarFrameLayout) {
            ToolbarFrameLayout frameLayout = (ToolbarFrameLayout)button;
            frameLayout.removeAllViews();
            try {
                View v = rv.apply(c, null);
                FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                p.gravity = Gravity.CENTER;
                frameLayout.addView(v, p);
                setEnabledRecursive(v, button.isEnabled());
                v.setSelected(button.isSelected());
            } catch (InflateException e) {
                Log.e(TAG, e.toString());
            }
        }
    }

    public void setTheme(ThemeInfo theme) {
        if (theme != null) {
            this.theme = theme;
            updateButtonsColor();
        }
    }

    public void updateButtonsColor() {
        for (View v : mToolbar.getToolbarButtons()) {
            updateButtonColors(v);
        }
    }

    /**
     * Does nothing until a theme is set. For the icon tint, disabled beats selected, and selected
     * beats default. The background is reset to transparent unless the button is selected and
     * enabled, which also clears the warning colour.
     */
    private void updateButtonColors(View v) {
        if (theme == null) {
            return;
        }

        if(v instanceof IImageViewHolder) {
            IImageViewHolder imageViewHolder = (IImageViewHolder)v;

            String colorName = "ccbIconsDefaultColor";
            if (!v.isEnabled()) {
                colorName = "ccbIconsDisabledColor";
            } else if (v.isSelected()) {
                colorName = "ccbIconsSelectedColor";
            }

            int color = theme.getAttributeColor(colorName);
            imageViewHolder.setImageColorFilter(color, PorterDuff.Mode.SRC_IN);
        }

        int bgColor = Color.TRANSPARENT;
        if (v.isSelected() && v.isEnabled()) {
            bgColor = theme.getAttributeColor("ccbIconsSelectedBackgroundColor");
        }
        v.setBackgroundColor(bgColor);
    }

    /**
     * imageId must be a resource of packageName, since it is resolved against that package's
     * resources. An unknown package or image gives null.
     */
    private Drawable getButtonDrawable(Context c, String packageName, int imageId) {
        try {
            Resources appResources = c.getPackageManager().getResourcesForApplication(packageName);
            return appResources.getDrawable(imageId);
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            Log.w("ResourceID", "Unable to lookup " + packageName + ":" + imageId + " --> " + e);
        }
        return null;
    }

    /**
     * The warning background lasts until the next colour update for this button.
     */
    public void addButtonWarningUI(Context context, String buttonId) {
        View button = getButtonViewById(buttonId);
        if(button != null) {
            button.setBackgroundColor(context.getResources().getColor(R.color.button_warning_color));
            Toast.makeText(context, context.getResources().getString(R.string.multiple_global_button_add_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only the first call on a view installs listeners; later calls with other listeners are
     * ignored. One object handles touch, click and long click, so the touch handler can record the
     * pointer before the click fires.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setupClickListener(View view, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        if (!view.hasOnClickListeners()) {
            ToolbarButtonListener primaryClickListener = new ToolbarButtonListener(clickListener, longClickListener);
            view.setOnClickListener(primaryClickListener);
            view.setOnTouchListener(primaryClickListener);
            view.setOnLongClickListener(primaryClickListener);
        }
    }

    /**
     * The view tagged "button_pen_tool" must be a PenPickerButton, or the cast fails.
     */
    public void sendCloseEvent(){
        PenPickerButton penPicker = (PenPickerButton)getButtonViewById("button_pen_tool");
        if (penPicker != null && penPicker.getCloseListener() != null) {
            penPicker.getCloseListener().closePopup();
        }
    }

    /**
     * Reports every click to toolbarListener, then runs the nested listener.
     */
    private class ToolbarButtonListener implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {

        private View.OnClickListener nestedListener;
        private View.OnLongClickListener nestedLongClickListener;

        /**
         * Taken from the last ACTION_UP, and 0 before any touch. Clicks not started by touch reuse
         * the previous values.
         */
        private int pointerId;
        private int toolType;

        public ToolbarButtonListener(View.OnClickListener nestedListener, View.OnLongClickListener nestedLongClickListener) {
            this.nestedListener = nestedListener;
            this.nestedLongClickListener = nestedLongClickListener;
        }

        @Override
        public void onClick(View v) {
            final String buttonId = (String) v.getTag();
            // If no view with this tag is found, the click is dropped, including the nested
            // listener.
            View button = getButtonViewById(buttonId);
            if (button != null) {
                int[] xy = new int[2];
                button.getLocationOnScreen(xy);
                // Left, top, right, bottom on screen. For example, a 48x48 button at (100, 20)
                // gives 100, 20, 148, 68.
                ButtonChangeEvent buttonChangeEvent = new ButtonChangeEvent.ButtonChangeEventBuilder(buttonId)
                        .withPosition(xy[0], xy[1], xy[0] + button.getWidth(), xy[1] + button.getHeight())
                        .withTool(toolType)
                        .withPointer(pointerId)
                        .withState(button.isSelected() ? ButtonState.BUTTON_STATE_TOGGLED : ButtonState.BUTTON_STATE_NORMAL).build();
                // The state is the selection at click time. The nested listener runs afterwards,
                // so any toggle it makes is not in the event.
                toolbarListener.onButtonStateChanged(buttonChangeEvent);

                if(nestedListener != null) {
                    nestedListener.onClick(v);
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if(nestedLongClickListener != null) {
                return nestedLongClickListener.onLongClick(v);
            }
            return false;
        }

        //Stored data for last click event
        public boolean onTouch(View v, MotionEvent event) {
            if (DEBUG) {
                String buttonId = (String) v.getTag();
                int[] xy = new int[2];
                v.getLocationOnScreen(xy);
                Log.d(TAG, "ToolbarButtonListener.onTouch " + buttonId + "(" + xy[0] + ", " + xy[1] + "): " + event.toString());
            }

            // The touch listener runs before the view performs the click, so these values describe
            // the touch that fires this click.
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                final int index = event.getActionIndex();
                pointerId = event.getPointerId(index);
                toolType = event.getToolType(index);
            }

            // We are only monitoring events here: make sure the touch propagates from here.
            return false;
        }
    }
}
