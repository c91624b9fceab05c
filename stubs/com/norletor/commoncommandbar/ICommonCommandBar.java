/*
 * Stand-in for the command bar client library (com.norletor.commoncommandbar), which no registry
 * serves. Written from its callers in this project.
 */
package com.norletor.commoncommandbar;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RemoteViews;

import com.norletor.commoncommandbar.buttons.ButtonInfo;
import com.norletor.commoncommandbar.buttons.enums.ButtonState;
import com.norletor.commoncommandbar.buttons.enums.ButtonsLockState;
import com.norletor.commoncommandbar.themes.ThemeInfo;

/**
 * The command bar API: apps call it through the client library, the service implements it.
 */
public interface ICommonCommandBar {

    void register(Context context, ICommonCommandBarListener commonCommandBarListener);

    void register(Context context, ICommonCommandBarListener commonCommandBarListener, IPenPickerListener penPickerListener, View view);

    void registerPersistent(Context context, ICommonCommandBarStateListener commonCommandBarStateListener);

    void registerPersistent(Context context, ICommonCommandBarStateChangeListener commonCommandBarStateChangeListener);

    void registerPersistent(Context context, IPenPickerListener penPickerListener);

    void registerPersistent(Context context, ICommonCommandBarListener commonCommandBarListener);

    void registerPersistent(Context context, ICommonCommandBarPackageListener commonCommandBarPackageListener);

    @Deprecated
    void registerPersistentListeners(Context context, ICommonCommandBarStateListener commonCommandBarStateListener, IPenPickerListener penPickerListener);

    void registerOverlay(Context context, ICommonCommandBarListener commonCommandBarListener, IPenPickerListener penPickerListener, View view);

    void unregister();

    void unregisterOverlay();

    void unregisterPersistentListeners(Context context);

    boolean isOverlay();

    void setBarVisibility(boolean visible);

    void setBarMinimizable(boolean minimizable);

    void setTheme(String name);

    void setTheme(ThemeInfo themeInfo);

    void setButtonsLock(ButtonsLockState lockState);

    void addButton(String id);

    void addButton(ButtonInfo button);

    void setButtonVisibility(String buttonId, boolean visibility);

    void setButtonEnabled(String buttonId, boolean enabled);

    void setButtonText(String buttonId, String text);

    void setButtonState(String buttonId, ButtonState buttonState);

    void setButtonImage(String button, int imageId);

    void setButtonRemoteViews(String button, RemoteViews remoteViews);

    void setPenToastsEnabled(boolean enabled);

    boolean getButtonVisibility(String button);

    boolean getButtonEnabled(String button);

    ButtonState getButtonState(String button);

    boolean getFingerInkingEnabled();

    void setFingerInkingEnabled(boolean enabled);

    void sendTouchEvent(MotionEvent event);

    void prepareCacheForTouchEvent(MotionEvent event);
}
