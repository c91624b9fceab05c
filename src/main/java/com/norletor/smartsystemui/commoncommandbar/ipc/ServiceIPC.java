/*
 * Routes command bar intents and Messenger traffic between the system command bar and client apps.
 * onIntent first offers each intent to the persistent listener registry, then dispatches setup,
 * register and unregister requests. A single ClientContext holds the ordinary activity client,
 * while an OverlayManager stack holds overlay clients, and the overlay on top takes precedence
 * over the client for the active package, messenger and enabled flag. Client settings that arrive
 * while an overlay is showing are stored, and setupClientContext applies them once the last
 * overlay is popped. Outgoing tool, button, state and package events go to the active messenger,
 * to PersistentListener's registered messengers, or to both.
 */
package com.norletor.smartsystemui.commoncommandbar.ipc;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ISMARTSettingsBSqService;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SMARTBuild;
import android.text.TextUtils;
import android.util.Log;

import com.norletor.bindings.whiteboard.tools.PenProperties;
import com.norletor.boardtoolid.ToolID;
import com.norletor.commoncommandbar.buttons.ButtonChangeEvent;
import com.norletor.commoncommandbar.buttons.ButtonValues;
import com.norletor.commoncommandbar.ipc.IMessengerListener;
import com.norletor.commoncommandbar.ipc.IPCValues;
import com.norletor.commoncommandbar.ipc.StateChangeEvent;
import com.norletor.commoncommandbar.ipc.ToolEvent;
import com.norletor.commoncommandbar.ipc.ToolMapHelper;
import com.norletor.commoncommandbar.themes.ThemeInfo;
import com.norletor.commonframework.ModelType;
import com.norletor.commonframework.ccb.CCBSettings;
import com.norletor.smartsystemui.commoncommandbar.CommonCommandBar;
import com.norletor.smartsystemui.commoncommandbar.PenPickerWrapper;
import com.norletor.smartsystemui.commoncommandbar.ipc.Contexts.ClientContext;
import com.norletor.smartsystemui.commoncommandbar.ipc.Contexts.OverlayContext;

import java.util.Map;
import java.util.Set;

// here will be stored all intent and messaging junkyard mine
public class ServiceIPC implements PersistentListener.GlobalButtonsOperations, OverlayManager.OverlayListener {
    private static final String TAG = "CCB_ServiceIPC";

    private Context context;
    private PenPickerWrapper penPickerWrapper;
    private CommonCommandBar commonCommandBar;
    /**
     * Holds the non-overlay client; it is kept while overlays are pushed so its theme, visibility
     * and messenger can be restored when the overlay stack empties.
     */
    private ClientContext clientContext;
    private CommonCommandBarServiceHandler serviceHandler;
    private OverlayManager overlayManager;
    private PersistentListener persistentListener;
    /**
     * Last known result of isUnitInBSQPanel(Context); starting at false means the first setup
     * intent on a non-AM unit, which always reports true, triggers commonCommandBar.update(true).
     */
    private boolean unitInBSQPanel = false; // Default

    /**
     * Context hash of the client replaced by the latest non-overlay register intent;
     * onMessengerReceived compares against it to decide whether the old messenger must get an
     * unregister message.
     */
    private String previousAppHash;
    /**
     * Package the client context had before the latest setup intent; it is used only in log lines.
     */
    private String previousAppPackage;

    public ServiceIPC(Context context, CommonCommandBar commonCommandBar) {
        this.context = context;
        this.commonCommandBar = commonCommandBar;

        // Starts with the theme returned for a null name until a setup intent supplies one.
        clientContext = new ClientContext(commonCommandBar.getThemeInfo(null), true);
        overlayManager = new OverlayManager(this);

        persistentListener = new PersistentListener(this);
        serviceHandler = new CommonCommandBarServiceHandler(context);
        // messengerListener is already assigned here because field initializers run before the
        // constructor body.
        serviceHandler.register(commonCommandBar, messengerListener);
    }

    public static boolean isAMUnit() {
        return SMARTBuild.MODEL.equals(ModelType.AM30) || SMARTBuild.MODEL.equals(ModelType.AM40) || SMARTBuild.MODEL.equals(ModelType.AM50);
    }

    public static boolean isCasper() {
        return SMARTBuild.MODEL.equals(ModelType.iQH811);
    }

    public static boolean isDragon() {
        return SMARTBuild.MODEL.equals(ModelType.iQV811);
    }

    public static boolean isMoose() {
        return Build.MODEL.equals("iQM995");
    }

    public static boolean isBSQScaler() {
        return TextUtils.equals(Build.BOARD, "pitaya");
    }

    public static boolean isPermanentlyEnabled() {
        // True for the AM models and the iQH811, iQV811 and iQM995 models; isMoose reads
        // Build.MODEL while the others read SMARTBuild.MODEL.
        return isAMUnit() || isCasper() || isDragon() || isMoose();
    }

    private static boolean isUnitInBSQPanel(Context context) {
        // Only AM units ask the settings service; every other model counts as being in the panel.
        if (!ServiceIPC.isAMUnit()) {
            return true;
        }

        IBinder bsqBinder =
                (IBinder) context.getSystemService("SMARTSettingsBSqService");
        if (bsqBinder == null) {
            Log.e(TAG, "getSystemService : SMARTSettingsBSqService not available");
        }
        // A missing binder and a failed remote call both fall through to false.
        if (bsqBinder != null) {
            try {
                if (ISMARTSettingsBSqService.Stub.asInterface(bsqBinder).isBSq()) {
                    return true;
                }
            } catch (RemoteException e) {
                Log.e(TAG, "unitInBSQPanel() call failed", e);
            }
        }

        return false;
    }

    public void setPenPickerWrapper(PenPickerWrapper penPickerWrapper) {
        this.penPickerWrapper = penPickerWrapper;
    }

    /**
     * Receives messenger attach and detach callbacks through serviceHandler, and
     * onRegisterForContextIntent also calls it directly for non-overlay clients.
     */
    private IMessengerListener messengerListener = new IMessengerListener() {
        @Override
        public void onMessengerReceived(Messenger messenger) {
            Log.d(TAG, "onMessengerReceived " + getActivePackage());
            // When a client with a different context hash registers while the old messenger is
            // still set, the old messenger gets code 101 before being replaced; for example, old
            // hash a1 and new hash b2 sends 101 to the a1 messenger. previousAppHash must already
            // hold the old hash, which onRegisterForContextIntent sets just before calling here.
            if (clientContext.messenger != null && clientContext.contextHash != null && !clientContext.contextHash.equals(previousAppHash)) {
                Log.w(TAG, "onMessengerReceived force unregister - someone forgot to call it for " + previousAppPackage);

                unregister();
            }
            clientContext.messenger = messenger;
        }

        @Override
        public void onMessengerDetach() {
            Log.d(TAG, "onMessengerDetach " + getActivePackage());
            clientContext.messenger = null;
        }

        @Override
        public void onHold() {
            // Throws if called; the service side never expects this callback.
            throw new UnsupportedOperationException("Should not be called on service side");
        }
    };

    public void onIntent(Intent intent) {
        // Persistent listener requests take priority, so an intent that registers any persistent
        // listener never reaches the branches below, even if it also carries a messenger.
        if (onPersistentListenersIntent(intent)) {
            return;
        }

        // A setup intent needs both the behavior and theme extras. Otherwise, the package extra
        // plus a messenger means register, the package extra plus the unregister extra means
        // unregister, and anything else is ignored.
        if (intent.hasExtra("command_bar_behavior") && intent.hasExtra("command_bar_theme")) {
            onSetupForActivityIntent(intent);
        } else if (intent.hasExtra("command_bar_package")) {
            if (intent.hasExtra("command_bar_messenger")) {
                onRegisterForContextIntent(intent);
            } else if (intent.hasExtra("command_bar_unregister")) {
                onUnregisterIntent(intent);
            }
        }
    }

    private void onSetupForActivityIntent(Intent intent) {
        // Panel state is re-read on every setup intent, but the bar is updated only when it
        // changes.
        boolean isNowInBSQPanel = isUnitInBSQPanel(context);
        if (unitInBSQPanel != isNowInBSQPanel) {
            unitInBSQPanel = isNowInBSQPanel;
            commonCommandBar.update(unitInBSQPanel);

            Log.i(TAG, "inBsqPanel: " + unitInBSQPanel);
        }

        String behavior = intent.getStringExtra("command_bar_behavior");
        String theme = intent.getStringExtra("command_bar_theme");
        clientContext.theme = commonCommandBar.getThemeInfo(theme);
        // HIDE and MINIMIZE both hide the full bar, and MINIMIZE also shows the minimized form;
        // any other value, including null, makes the bar visible.
        clientContext.isVisible = !IPCValues.BehaviorManifestValues.HIDE.equals(behavior) && !IPCValues.BehaviorManifestValues.MINIMIZE.equals(behavior);
        clientContext.isMinimizeVisible = IPCValues.BehaviorManifestValues.MINIMIZE.equals(behavior);
        previousAppPackage = clientContext.appPackage;
        clientContext.appPackage = intent.getStringExtra("command_bar_package");
        clientContext.enabledForPackage = CCBSettings.isPackageEnabled(context, clientContext.appPackage);

        // A package disabled in CCBSettings stays hidden whatever its behavior extra says.
        if (!clientContext.enabledForPackage) {
            clientContext.isVisible = false;
        }

        // While an overlay is on top, the new settings are only stored; unregisterOverlay applies
        // them once the stack is empty.
        if (overlayManager.isEmpty()) {
            setupClientContext();
            sendPackageMessage();
        }

        Log.d(TAG, "onIntent activity toolbar setup from " + clientContext.appPackage);

        if (penPickerWrapper != null) {
            penPickerWrapper.updatePenPicker(clientContext.appPackage);
        }
    }

    /**
     * Returns true only for an unregister-all request or when at least one listener flag is set.
     * Several flags can be set in one intent, and each registers the same messenger under the
     * package.
     */
    private boolean onPersistentListenersIntent(Intent intent) {
        String packageName = intent.getStringExtra("command_bar_package");

        // intent should have a package name
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        // we should unregister all listeners for the package
        if (intent.getBooleanExtra("command_bar_persistent_uregister", false)) {
            Log.d(TAG, "onIntent persistent listeners unregister from " + packageName);
            persistentListener.removeListener(packageName);
            return true;
        }

        Messenger messenger = intent.getParcelableExtra("command_bar_messenger");
        if (messenger == null) {
            return false;
        }

        boolean isHandled = false;

        // register persistent pen listener
        if (intent.getBooleanExtra("command_bar_persistent_pen_listener", false)) {
            Log.d(TAG, "onIntent register persistent pen listener from " + packageName);

            persistentListener.addPenListener(packageName, messenger);

            if (penPickerWrapper != null) {
                // Any persistent pen listener needs the pen picker initialized as having a pen
                // listener.
                penPickerWrapper.initPenPicker(true);
            }

            isHandled = true;
        }

        // register persistent state listener
        if (intent.getBooleanExtra("command_bar_persistent_state_listener", false)) {
            Log.d(TAG, "onIntent register persistent state listener from " + packageName);

            persistentListener.addStateListener(packageName, messenger);
            commonCommandBar.requestToolbarState();

            isHandled = true;
        }

        // register persistent buttons listener
        if (intent.getBooleanExtra("command_bar_persistent_buttons_listener", false)) {
            Log.d(TAG, "onIntent register persistent buttons listener from " + packageName);

            persistentListener.addButtonListener(packageName, messenger);

            // The new buttons listener gets code 120 with serviceHandler as its reply target,
            // unlike the code 100 sent to the active client.
            sendRegisterMessage(messenger, 120);

            isHandled = true;
        }

        // register persistent package listener
        if (intent.getBooleanExtra("command_bar_persistent_package_listener", false)) {
            Log.d(TAG, "onIntent register persistent package listener from " + packageName);

            persistentListener.addPackageListener(packageName, messenger);

            // Sends the current active package straight away; nothing is sent if that package is
            // empty.
            sendPackageMessage();

            isHandled = true;
        }

        return isHandled;
    }

    private void onRegisterForContextIntent(Intent intent) {
        Messenger messenger = intent.getParcelableExtra("command_bar_messenger");
        if (messenger == null) {
            return;
        }

        boolean isOverlay = intent.getBooleanExtra("command_bar_overlay", false);
        boolean appHasPenListener = intent.getBooleanExtra("command_bar_has_pen_listener", false);

        if (isOverlay) {
            OverlayContext overlayContext = new OverlayContext();
            overlayContext.messenger = messenger;
            overlayContext.appPackage = intent.getStringExtra("command_bar_package");
            overlayContext.enabledForPackage = CCBSettings.isPackageEnabled(context, overlayContext.appPackage);
            overlayContext.contextHash = intent.getStringExtra("command_bar_context_hash");
            overlayContext.appHasPenListener = appHasPenListener;

            // Without a context hash, the package name serves as the overlay's identity.
            if (TextUtils.isEmpty(overlayContext.contextHash)) {
                overlayContext.contextHash = overlayContext.appPackage;
            }

            commonCommandBar.reset();
            commonCommandBar.setBarMinimizable(false);

            // Re-registering the overlay already on top replaces it without a hold message.
            // Otherwise, the currently active messenger, whether top overlay or client, gets code
            // 107 before the new overlay covers it, so the hold must come before the push.
            if (!overlayManager.isEmpty() && overlayManager.peek().isSameOverlay(overlayContext)) {
                Log.w(TAG, "remove duplicate before register overlay " + overlayContext.appPackage);
                overlayManager.pop();
            } else {
                sendHoldMessage();
            }

            overlayManager.push(overlayContext);

            // registerOverlay reads the top of the stack, so it must follow the push.
            registerOverlay();

            if (penPickerWrapper != null) {
                penPickerWrapper.initPenPickerForOverlay(overlayContext.appPackage, appHasPenListener);
            }

            sendPackageMessage();
        } else {
            // Saves the outgoing hash before overwriting it, so onMessengerReceived can detect a
            // change of client.
            previousAppHash = clientContext.contextHash;
            clientContext.appPackage = intent.getStringExtra("command_bar_package");
            clientContext.contextHash = intent.getStringExtra("command_bar_context_hash");
            clientContext.appHasPenListener = appHasPenListener;

            // The bar is reset only for the first client context; setupClientContext also marks
            // the context as initialized.
            if (!clientContext.isInited) {
                commonCommandBar.reset();
                clientContext.isInited = true;
            }

            messengerListener.onMessengerReceived(messenger);

            // With an overlay on top, the client's messenger is stored but registered only later,
            // when unregisterOverlay empties the stack.
            if (overlayManager.isEmpty()) {
                register();

                if (penPickerWrapper != null) {
                    penPickerWrapper.initPenPicker(appHasPenListener);
                }
            }
        }
    }

    private boolean onUnregisterIntent(Intent intent) {
        // Only overlay unregister requests are handled, and only while some overlay is active; the
        // request carries a package and hash but no messenger, and matching is left to
        // overlayManager.unregisterOverlay.
        if (intent.getBooleanExtra("command_bar_overlay", false) && isOverlay()) {
            OverlayContext overlayContext = new OverlayContext();
            overlayContext.appPackage = intent.getStringExtra("command_bar_package");
            overlayContext.contextHash = intent.getStringExtra("command_bar_context_hash");

            Log.d(TAG, "unregister overlay request from " + overlayContext.appPackage);

            overlayManager.unregisterOverlay(overlayContext);
        }

        return false;
    }

    /**
     * Applies the stored client context to the bar; it runs only when no overlay is active, both
     * after setup intents and after the last overlay is popped.
     */
    private void setupClientContext() {
        clientContext.isInited = true;
        commonCommandBar.setBarMinimizable(clientContext.isMinimizeVisible);
        commonCommandBar.setBarVisibility(clientContext.isVisible);
        commonCommandBar.reset();
        commonCommandBar.setTheme(clientContext.theme);
    }

    public boolean isOverlay() {
        return !overlayManager.isEmpty();
    }

    /**
     * The top overlay's package wins over the client's.
     */
    public String getActivePackage() {
        if (!overlayManager.isEmpty()) {
            return overlayManager.peek().appPackage;
        }

        return clientContext.appPackage;
    }

    public boolean isEnabledForActivePackage() {
        if (!overlayManager.isEmpty()) {
            return overlayManager.peek().enabledForPackage;
        }

        return clientContext.enabledForPackage;
    }

    public boolean isUnitInBSQPanel() {
        return unitInBSQPanel;
    }

    /**
     * Ignored while an overlay is active, so a theme change made then does not alter the stored
     * client theme.
     */
    public void setContextTheme(ThemeInfo themeInfo) {
        if (overlayManager.isEmpty()) {
            clientContext.theme = themeInfo;
        }
    }

    public void setContextVisibility(boolean isVisible) {
        if (overlayManager.isEmpty()) {
            clientContext.isVisible = isVisible;
        }
    }

    /**
     * Pops the top overlay, then either restores and re-registers the client when the stack is
     * empty, or resets the bar and re-registers the next overlay. For example, with two overlays
     * pushed, one call leaves the first overlay active and a second call returns to the client.
     * The active package is broadcast in both cases.
     */
    @Override
    public void unregisterOverlay() {
        // remove overlay from stack
        Log.d(TAG, "unregister overlay " + getActivePackage());
        if (!overlayManager.isEmpty()) {
            overlayManager.pop();
        } else {
            Log.w(TAG, "unregister overlay called for empty overlay stack " + getActivePackage());
        }

        if (overlayManager.isEmpty()) {
            setupClientContext();
            register();

            if (penPickerWrapper != null) {
                penPickerWrapper.updatePenPicker(clientContext.appPackage);
                penPickerWrapper.initPenPicker(clientContext.appHasPenListener);
            }
        } else {
            commonCommandBar.reset();
            registerOverlay();

            if (penPickerWrapper != null) {
                OverlayContext overlayContext = overlayManager.peek();
                penPickerWrapper.initPenPickerForOverlay(overlayContext.appPackage, overlayContext.appHasPenListener);
            }
        }

        sendPackageMessage();
    }

    @Override
    public void removeGlobalButtons(String packageName) {
        commonCommandBar.removeGlobalButtons(packageName);
    }

    /**
     * Same precedence as getActivePackage; it may return null, which sendCustomMessage tolerates.
     */
    private Messenger getActiveMessenger() {
        if (!overlayManager.isEmpty()) {
            return overlayManager.peek().messenger;
        }

        return clientContext.messenger;
    }

    /**
     * Always targets the client messenger whatever the overlay stack holds; callers use it only
     * when the stack is empty.
     */
    private void register() {
        Log.d(TAG, "register " + getActivePackage());
        sendRegisterMessage(clientContext.messenger, 100);
    }

    private void registerOverlay() {
        Log.d(TAG, "register overlay " + getActivePackage());
        sendRegisterMessage(overlayManager.peek().messenger, 100);
    }

    /**
     * Sends code 101 to the messenger still stored in clientContext, which is why
     * onMessengerReceived calls it before replacing that messenger.
     */
    private void unregister() {
        Log.d(TAG, "unregister " + previousAppPackage);
        if (clientContext.messenger != null) {
            Message msg = Message.obtain();
            msg.what = 101;
            sendCustomMessage(clientContext.messenger, msg,  "failed to unregister");
        }
    }

    /**
     * A null messenger is skipped silently, and a RemoteException is logged with the caller's text
     * rather than thrown, so no sender fails.
     */
    static void sendCustomMessage(Messenger messenger, Message msg, String errorMessage) {
        try {
            if (messenger != null) {
                messenger.send(msg);
            }
        } catch (RemoteException e) {
            Log.e(TAG, errorMessage);
        }
    }

    private void sendRegisterMessage(Messenger messenger, int what) {
        if (messenger != null) {
            Message msg = Message.obtain();
            msg.what = what;
            // The reply target wraps serviceHandler, giving the receiving app a way back to this
            // service.
            msg.replyTo = new Messenger(serviceHandler);

            sendCustomMessage(messenger, msg, "failed to register");
        }
    }

    private void sendHoldMessage() {
        // Called before the new overlay is pushed, so this is the messenger about to be covered.
        Messenger activeMessenger = getActiveMessenger();

        if (activeMessenger != null) {
            Message msg = Message.obtain();
            msg.what = 107;

            sendCustomMessage(activeMessenger, msg, "failed to hold");
        }
    }

    /**
     * Only persistent state listeners get this; the active client messenger is not sent the state.
     */
    public void sendStateMessage(boolean isVisible, boolean isMinimizable, float width) {
        Message msg = new StateChangeEvent.StateChangeEventBuilder()
                .withVisibility(isVisible)
                .withMinimizable(isMinimizable)
                .withWidth(width)
                .build().createStateChangeEventMessage();

        persistentListener.sendStateMessage(msg, "Failed to send state for persistent listener");
    }

    private void sendPackageMessage() {
        String activePackage = getActivePackage();
        // An empty or null active package aborts the broadcast, which can happen before any setup
        // or register intent has named a package.
        if (TextUtils.isEmpty(activePackage)) {
            Log.e(TAG, "sendPackageMessage is failed because active package is empty");
            return;
        }

        Message msg = Message.obtain();
        msg.what = 205;
        Bundle bundle = new Bundle();
        bundle.putString("command_bar_package", activePackage);
        msg.setData(bundle);

        persistentListener.sendPackageMessage(msg, "Failed to send active package for persistent listener");
    }

    public void sendButtonMessage(ButtonChangeEvent event, String packageName) {
        Message msg = event.createButtonChangeEventMessage();

        // Global buttons go only to the persistent listeners of packageName; any other button goes
        // only to the active messenger, if there is one.
        if (ButtonValues.globalButtons.contains(event.getButtonId())) {
            Log.d(TAG, "onButtonStateChanged persistent");
            persistentListener.sendButtonMessage(msg, packageName,"failed to send button change event");
        } else {
            Messenger messenger = getActiveMessenger();
            if (messenger != null) {
                Log.d(TAG, "onButtonStateChanged regular");
                sendCustomMessage(messenger, msg, "failed to send button change event");
            }
        }

        // After either path, every persistent buttons listener also gets the click-outside form of
        // the same event.
        msg = event.createClickOutsideEvent().createButtonChangeEventMessage();

        persistentListener.sendButtonMessageToAll(msg, packageName, "failed to send click outside event");
    }

    public void sendGlobalButtonsUnlockMessages(Set<String> unlockPackages) {
        Message msg = Message.obtain();
        msg.what = 351;

        // One Message instance is passed for every package in the set; an empty set sends nothing.
        for (String pkg : unlockPackages) {
            persistentListener.sendButtonMessage(msg, pkg, "failed to send unlock message");
        }
    }

    public void sendToolInit(Map<ToolID, PenProperties> tools, int fingerInkThickness) {
        Message msg = Message.obtain();
        msg.what = 405;
        Bundle bundle = ToolMapHelper.getToolsBundle(tools);
        // The bundle carries the tool map plus the finger ink thickness under
        // pen_default_thickness.
        bundle.putInt("pen_default_thickness", fingerInkThickness);
        msg.setData(bundle);

        // The same message goes to the active messenger and to the persistent pen listeners for
        // the active package.
        sendCustomMessage(getActiveMessenger(), msg, "failed to send sendToolInit event");
        persistentListener.sendPenMessage(msg, getActivePackage(), "failed to send sendToolInit event");
    }

    public void sendToolChange(ToolID id, PenProperties properties) {
        Message msg = Message.obtain();
        msg.what = 406;
        Bundle bundle = new Bundle();
        ToolEvent toolEvent = new ToolEvent(id, properties);
        bundle.putParcelable("tool_event", toolEvent);
        msg.setData(bundle);

        sendCustomMessage(getActiveMessenger(), msg, "failed to send sendToolChange event");
        persistentListener.sendPenMessage(msg, getActivePackage(), "failed to send sendToolChange event");
    }

    public void sendToolReset(ToolID toolID) {
        Message msg = Message.obtain();
        msg.what = 407;

        Bundle bundle = new Bundle();
        bundle.putParcelable("tool_id", toolID);
        msg.setData(bundle);

        sendCustomMessage(getActiveMessenger(), msg, "failed to send sendToolReset event");
        persistentListener.sendPenMessage(msg, getActivePackage(), "failed to send sendToolReset event");
    }

    public void sendFingerInkEnabled(boolean isEnabled) {
        Message msg = Message.obtain();
        msg.what = 408;
        Bundle bundle = new Bundle();
        bundle.putBoolean("finger_ink_enabled", isEnabled);
        msg.setData(bundle);

        // Unlike the other tool events, this one is not copied to persistent pen listeners.
        sendCustomMessage(getActiveMessenger(), msg, "failed to send sendFingerInkEnabled event");
    }
}
