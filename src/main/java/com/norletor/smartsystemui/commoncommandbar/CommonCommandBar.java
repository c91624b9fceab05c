/*
 * Service-side implementation of the command bar interface. It owns the toolbar view, the IPC link
 * to client apps, the pen picker wrapper and a system feature check. Client requests arrive
 * through onIntent, are decoded by ServiceIPC and come back into these methods. The client-only
 * registration and getter methods throw. Showing the bar or its minimize control requires three
 * things: the feature is enabled, the active package is enabled, and the current user is in the
 * foreground. Hiding always goes through. The last requested states are kept so restoreVisibility
 * can replay them when those conditions change.
 */
package com.norletor.smartsystemui.commoncommandbar;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RemoteViews;

import com.norletor.commoncommandbar.ICommonCommandBar;
import com.norletor.commoncommandbar.ICommonCommandBarListener;
import com.norletor.commoncommandbar.ICommonCommandBarPackageListener;
import com.norletor.commoncommandbar.ICommonCommandBarStateChangeListener;
import com.norletor.commoncommandbar.ICommonCommandBarStateListener;
import com.norletor.commoncommandbar.IPenPickerListener;
import com.norletor.commoncommandbar.buttons.ButtonChangeEvent;
import com.norletor.commoncommandbar.buttons.ButtonInfo;
import com.norletor.commoncommandbar.buttons.ButtonValues;
import com.norletor.commoncommandbar.buttons.enums.ButtonState;
import com.norletor.commoncommandbar.buttons.enums.ButtonsLockState;
import com.norletor.commoncommandbar.themes.ThemeInfo;
import com.norletor.commoncommandbar.themes.ThemeValues;
import com.norletor.smartsystemui.commoncommandbar.ipc.ServiceIPC;
import com.norletor.smartsystemui.commoncommandbar.toolbar.ToolbarView;

public class CommonCommandBar implements ICommonCommandBar, CommonCommandBarSystemFeature.FeatureListener {

    public static final String TAG = "CommonCommandBar";

    private ServiceIPC serviceIPC;
    private PenPickerWrapper penPickerWrapper;
    private ToolbarView toolbarView;
    private Context serviceContext;
    private CommonCommandBarSystemFeature systemFeature;

    /**
     * These fields record what was last requested even when the gating blocked it. Both start
     * false, so the toolbar view is built hidden.
     */
    private boolean lastBarVisibility;
    private boolean lastMinimizeVisibility;

    /**
     * Starts true and is switched only by setBarVisibilityForUser.
     */
    private boolean userBarVisibility = true;


    /**
     * Order matters. The wrapper needs serviceIPC, and serviceIPC then receives the wrapper back.
     * The feature check is built last, so any callback from init into onFeatureChange finds
     * toolbarView, serviceIPC and systemFeature already assigned.
     */
    public CommonCommandBar(Context context) {
        Log.d(TAG, "constructor");

        serviceContext = context;
        // A null theme name resolves to the default dark theme in getThemeInfo.
        toolbarView = new ToolbarView(serviceContext, commonCommandBarListener, getThemeInfo(null), lastBarVisibility);
        serviceIPC = new ServiceIPC(serviceContext, this);
        penPickerWrapper = new PenPickerWrapper(serviceContext, serviceIPC);
        serviceIPC.setPenPickerWrapper(penPickerWrapper);

        toolbarView.setupPosition();

        addButton(new ButtonInfo.ButtonInfoBuilder("button_id_back").build());

        for (String buttonId : ButtonValues.globalButtons) {
            // Global buttons are added hidden and keep an empty package name, because addButton
            // skips the active-package lookup for them.
            addButton(new ButtonInfo.ButtonInfoBuilder(buttonId).withVisible(false).build());
        }

        systemFeature = new CommonCommandBarSystemFeature(serviceContext, this);
        systemFeature.init();
    }

    //--------------------------CommonCommandBar------------------------------------------

    public void onIntent(Intent intent) {
        // ServiceIPC decodes the intent and calls back into the methods of this class.
        serviceIPC.onIntent(intent);
    }

    //--------------------------ICommonCommandBar------------------------------------------

    @Override
    public void register(Context context, ICommonCommandBarListener commonCommandBarListener) {
        // The four-argument overload throws, so this call throws too.
        register(context, commonCommandBarListener, null, null);
    }

    @Override
    public void register(Context context, ICommonCommandBarListener commonCommandBarListener, IPenPickerListener penPickerListener, View ignoredView) {
        // Registration, unregistration and the button getters are client-side operations. On the
        // service side they always throw UnsupportedOperationException.
        throw new UnsupportedOperationException("Should not be called on service side");
    }

    @Override
    public void registerPersistent(Context context, ICommonCommandBarStateListener commonCommandBarStateListener) {
        throw new UnsupportedOperationException("Should not be called on service side");
    }

    @Override
    public void registerPersistent(Context context, ICommonCommandBarStateChangeListener commonCommandBarStateChangeListener) {
        throw new UnsupportedOperationException("Should not be called on service side");
    }

    @Override
    public void registerPersistent(Context context, IPenPickerListener penPickerListener) {
        throw new UnsupportedOperationException("Should not be called on service side");
    }

    @Override
    public void registerPersistent(Context context, ICommonCommandBarListener commonCommandBarListener) {
        throw new UnsupportedOperationException("Should not be called on service side");
    }

    @Override
    public void registerPersistent(Context context, ICommonCommandBarPackageListener commonCommandBarPackageListener) {
        throw new UnsupportedOperationException("Should not be called on service side");
    }

    @Override
    @Deprecated
    public void registerPersistentListeners(Context context, ICommonCommandBarStateListener commonCommandBarStateListener, IPenPickerListener penPickerListener) {
        throw new UnsupportedOperationException("Should not be called on service side");
    }

    @Override
    public void registerOverlay(Context context, ICommonCommandBarListener commonCommandBarListener, IPenPickerListener penPickerListener, View view) {
        throw new UnsupportedOperationException("Should not be called on service side");
    }

    @Override
    public void unregister() {
        throw new UnsupportedOperationException("Should not be called on service side");
    }

    @Override
    public void unregisterOverlay() {
        throw new UnsupportedOperationException("Should not be called on service side");
    }

    @Override
    public void unregisterPersistentListeners(Context context) {
        throw new UnsupportedOperationException("Should not be called on service side");
    }

    @Override
    public boolean isOverlay() {
        // Overlay state is tracked by ServiceIPC, not here.
        return serviceIPC.isOverlay();
    }

    @Override
    public void setBarVisibility(boolean visible) {
        // The request is recorded and reported to the IPC context before the gating check, so it
        // survives being blocked.
        lastBarVisibility = visible;
        serviceIPC.setContextVisibility(visible);

        // Example: the feature and package are enabled but the user is in the background, and
        // visible is true. Nothing changes on screen, but lastBarVisibility stays true and is
        // replayed when the user returns. A false request skips the check and always hides.
        if ((systemFeature.isFeatureEnabled() && serviceIPC.isEnabledForActivePackage() && userBarVisibility) || !visible) {
            Log.d(TAG, "setBarVisibility " + visible);
            toolbarView.setVisible(visible);

            // The state message goes out only when the view was actually changed.
            serviceIPC.sendStateMessage(visible, toolbarView.getMinimizeVisibility(), toolbarView.getToolbarWidth());
        }
    }

    @Override
    public void setBarMinimizable(boolean minimizable) {
        lastMinimizeVisibility = minimizable;

        // Uses the same gating as setBarVisibility but sends no state message.
        if ((systemFeature.isFeatureEnabled() && serviceIPC.isEnabledForActivePackage() && userBarVisibility) || !minimizable) {
            Log.d(TAG, "setBarMinimizable " + minimizable);
            toolbarView.setMinimizeVisible(minimizable);
        }
    }

    @Override
    public void setTheme(String name) {
        throw new UnsupportedOperationException("Should not be called on service side");
    }

    @Override
    public void setTheme(ThemeInfo themeInfo) {
        // A null theme is ignored, leaving the current theme in place.
        if (themeInfo != null) {
            Log.d(TAG, "setTheme: " + themeInfo.toString());
            toolbarView.setTheme(themeInfo);
            serviceIPC.setContextTheme(themeInfo);
        }
    }

    @Override
    public void setButtonsLock(ButtonsLockState lockState) {
        Log.d(TAG, "setButtonsLock: " + lockState.toString());
        // lockGlobalButtons reports whether unlocking is needed. Unlock messages go to the global
        // buttons' packages only when the new state is BUTTONS_LOCK_NONE.
        boolean needsUnlock = toolbarView.lockGlobalButtons(lockState);
        if (needsUnlock && ButtonsLockState.BUTTONS_LOCK_NONE.equals(lockState)) {
            serviceIPC.sendGlobalButtonsUnlockMessages(toolbarView.getGlobalButtonPackages());
        }
    }

    @Override
    public void addButton(String id) {
        throw new UnsupportedOperationException("Should not be called on service side");
    }

    @Override
    public void addButton(ButtonInfo button) {
        Log.d(TAG, "addButton: " + button.toString());

        String packageName = button.getPackageName();
        // Example: a button with no package that is not global, added while package P is active,
        // is owned by P. A global button with no package keeps its empty name, and a button with
        // an explicit package keeps that package.
        if (TextUtils.isEmpty(packageName) && !ButtonValues.globalButtons.contains(button.getButtonId())) {
            packageName = serviceIPC.getActivePackage();
        }
        toolbarView.addButton(serviceContext, button, packageName, this, penPickerWrapper.getToolStorage());
    }

    @Override
    public void setButtonVisibility(String buttonId, boolean visibility) {
        Log.d(TAG, "setButtonVisibility: buttonId = " + buttonId + " value = " + visibility);
        toolbarView.setButtonVisibility(buttonId, visibility);
    }

    @Override
    public void setButtonEnabled(String buttonId, boolean enabled) {
        Log.d(TAG, "setButtonEnabled: buttonId = " + buttonId + " value = " + enabled);
        toolbarView.setButtonEnabled(buttonId, enabled);
    }

    @Override
    public void setButtonText(String buttonId, String text) {
        Log.d(TAG, "setButtonText: buttonId = " + buttonId + " value = " + text);
        toolbarView.setButtonText(buttonId, text);
    }

    @Override
    public void setButtonState(String buttonId, ButtonState buttonState) {
        Log.d(TAG, "setButtonState: buttonId = " + buttonId + " value = " + buttonState);
        toolbarView.setButtonState(buttonId, buttonState);
    }

    @Override
    public void setButtonImage(String button, int imageId) {
        Log.d(TAG, "setButtonImage: buttonId = " + button + " value = " + imageId);
        // The image is resolved against the button's owning package, with the active package
        // passed along as the fallback argument.
        String packageName = toolbarView.getButtonPackageName(button, serviceIPC.getActivePackage());
        toolbarView.setButtonImage(packageName, button, imageId);
    }

    @Override
    public void setButtonRemoteViews(String button, RemoteViews remoteViews) {
        Log.d(TAG, "setButtonRemoteViews: buttonId = " + button + " value = " + remoteViews);
        toolbarView.setButtonRemoteViews(button, remoteViews);
    }

    @Override
    public void setPenToastsEnabled(boolean enabled) {
        Log.d(TAG, "setPenToastsEnabled: " + enabled);
        penPickerWrapper.setPenToastsEnabled(enabled);
    }

    @Override
    public boolean getButtonVisibility(String button) {
        throw new UnsupportedOperationException("Should not be called on service side");
    }

    @Override
    public boolean getButtonEnabled(String button) {
        throw new UnsupportedOperationException("Should not be called on service side");
    }

    @Override
    public ButtonState getButtonState(String button) {
        throw new UnsupportedOperationException("Should not be called on service side");
    }

    @Override
    public boolean getFingerInkingEnabled() {
        return penPickerWrapper.getFingerInkingEnabled();
    }

    @Override
    public void setFingerInkingEnabled(boolean enabled) {
        penPickerWrapper.setFingerInkingEnabled(enabled);
    }

    @Override
    public void sendTouchEvent(MotionEvent event) {
        Log.d(TAG, "sendTouchEvent: event = " + event);
        // The event is handed to the tool storage as the next tool event to intercept.
        penPickerWrapper.getToolStorage().interceptNextToolEvent(event);

    }

    @Override
    public void prepareCacheForTouchEvent(MotionEvent event) {

    }

    //--------------------------FeatureListener------------------------------------------

    @Override
    public void onFeatureChange(boolean enabled) {
        Log.d(TAG, "Feature changed to " + enabled);
        restoreVisibility(enabled);
    }

    @Override
    public void onFeatureRequestFailed() {
        Log.e(TAG, "Feature check failed");
        // A failed check is handled like a disabled feature: the bar is hidden while the saved
        // states are kept.
        restoreVisibility(false);
    }

    //--------------------------CCB Service------------------------------------------

    public ThemeInfo getThemeInfo(String themeName) {
        // A name is used only if it is a key of the manifest theme map. Example: null, empty or an
        // unknown name all give CCBThemeDark.
        String localTheme = "CCBThemeDark";
        if (!TextUtils.isEmpty(themeName) && ThemeValues.standartThemesFromManifest.containsKey(themeName)) {
            localTheme = ThemeValues.standartThemesFromManifest.get(themeName);
        }
        return new ThemeInfo.ThemeInfoBuilder(localTheme).buildFromResources(serviceContext);
    }

    public void reset() {
        // Closes the bar, drops app buttons and unlocks the global buttons, which may send unlock
        // messages. The back button is then re-enabled, so a client that disabled it does not
        // leave it off.
        toolbarView.sendCloseEvent();
        toolbarView.clearAppButtons();
        setButtonsLock(ButtonsLockState.BUTTONS_LOCK_NONE);
        setButtonEnabled("button_id_back", true);
    }

    public void update(boolean animated) {
        toolbarView.updateLayout(animated);
    }

    public boolean checkButtonPackage(int msgId, String buttonId, String receivedPackageName) {
        String packageName = toolbarView.getButtonPackageName(buttonId, serviceIPC.getActivePackage());
        boolean isValid;
        // An empty name on either side counts as a pass. Example: saved "a.b" and received "c.d"
        // fails, while saved "" and received "c.d" passes.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(receivedPackageName)) {
            isValid = true;
        } else {
            isValid = packageName.equals(receivedPackageName);
        }
        if (!isValid) {
            // The warning UI appears only on userdebug builds and only for global buttons. Every
            // failure is logged, and the result goes back to the caller to decide.
            if (isDebugBuild() && ButtonValues.globalButtons.contains(buttonId)) {
                toolbarView.addButtonWarningUI(serviceContext, buttonId);
            }
            Log.e(TAG, "Button security failed:\n" +
                    " message = " + msgId +
                    "\n buttonId = " + buttonId +
                    "\n receivedPackageName = " + receivedPackageName +
                    "\n savedPackageName = " + packageName);
        }
        return isValid;
    }

    public void requestToolbarState() {

        // Reports what the view currently shows rather than the last requested states.
        serviceIPC.sendStateMessage(toolbarView.getToolbarVisibility(), toolbarView.getMinimizeVisibility(), toolbarView.getToolbarWidth());
    }

    public void removeGlobalButtons(String packageName) {
        toolbarView.removeGlobalButtons(packageName);
    }

    private static boolean isDebugBuild() {
        return Build.TYPE.equals("userdebug");
    }

    public void setBarVisibilityForUser(boolean userBarVisibility) {
        // The field is set before restoring, so the gating inside the setters already sees the new
        // user state.
        this.userBarVisibility = userBarVisibility;

        restoreVisibility(userBarVisibility);
    }

    // Hiding keeps the last requested states so they can be restored later
    private void restoreVisibility(boolean state) {
        // On restore, minimize is applied before the bar, so the state message sent by
        // setBarVisibility reads the already updated minimize visibility.
        if (state) {
            setBarMinimizable(lastMinimizeVisibility);
            setBarVisibility(lastBarVisibility);
        } else {
            // The setters overwrite the saved fields, so each value is copied first and put back
            // after. Example: lastBarVisibility true, hide runs setBarVisibility(false), then the
            // field is set back to true for the next restore.
            boolean wasMinimizeVisible = lastMinimizeVisibility;
            setBarMinimizable(false);
            lastMinimizeVisibility = wasMinimizeVisible;

            boolean wasBarVisible = lastBarVisibility;
            setBarVisibility(false);
            lastBarVisibility = wasBarVisible;
        }
    }

    /**
     * Receives button events from the toolbar view. The minimize button toggles the bar locally;
     * any other button is forwarded over IPC to the package that owns it.
     */
    private ICommonCommandBarListener commonCommandBarListener = new ICommonCommandBarListener() {
        @Override
        public void onButtonStateChanged(ButtonChangeEvent buttonEvent) {
            String button = buttonEvent.getButtonId();
            Log.d(TAG, "onButtonStateChanged for " + button);

            if ("button_id_minimize".equals(button)) {
                // Going through setBarVisibility records the toggled value as the last request and
                // applies the same gating as a client request.
                setBarVisibility(!toolbarView.getToolbarVisibility());
            } else {
                // A null fallback means a button with no saved package is sent with no package
                // name.
                String packageName = toolbarView.getButtonPackageName(button, null);
                serviceIPC.sendButtonMessage(buttonEvent, packageName);
            }
        }
    };
}
