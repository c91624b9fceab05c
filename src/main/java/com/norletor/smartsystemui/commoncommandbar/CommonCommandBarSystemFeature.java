package com.norletor.smartsystemui.commoncommandbar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.ISMARTMCUService;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.norletor.commonframework.ccb.CCBSettings;
import com.norletor.smartsystemui.commoncommandbar.ipc.ServiceIPC;

/**
 * Deals with system features for Common Command Bar
 * It checks if common command bar is an optional service. If it is an
 * optional service then it checks if it is enabled or not
 */
public class CommonCommandBarSystemFeature {

    /**
     * Callbacks for the feature state. onFeatureChange receives the resulting enabled state.
     * onFeatureRequestFailed is called only when subscribing to the MCU service throws a
     * RemoteException.
     */
    public interface FeatureListener {
        void onFeatureChange(boolean isEnabled);
        void onFeatureRequestFailed();
    }

    /**
     * SystemCapabilities
     * Used for interprocess communications for all System Capabilities
     */
    public static final int SystemCapabilities = 1800;
    public static final int MSG_SUBSCRIBE_TO_MCU_SERVICE = 1;

    /**
     * Message codes are offsets from SystemCapabilities: this one is 1800 + 3 = 1803.
     */
    public static final int MSG_SYSTEM_CAPABILITIES_FEATURE_SET = SystemCapabilities + 3;
    /**
     * 1800 + 4 = 1804. The MCU sends this with the embedded flag in the message bundle.
     */
    public static final int MSG_SYSTEM_CAPABILITIES_EMBEDDED_REPORT = SystemCapabilities + 4;
    public final static String BUNDLE_EMBED_COMMON_COMMAND_BAR_BOOL_KEY = "embedded_common_command_bar";

    private final static String TAG = "CCBSystemFeature";
    private final static String SMART_MCU_SERVICE = "SMARTMCUService";

    private Context serviceContext;
    private Messenger smartMCUServiceMessenger;
    private FeatureListener systemFeatureListener;

    private boolean isFeatureEnabled;

    public CommonCommandBarSystemFeature(Context serviceContext, FeatureListener systemFeatureListener) {

        this.serviceContext = serviceContext;
        this.systemFeatureListener = systemFeatureListener;

    }

    public void init() {

        // A permanently enabled unit never subscribes to the MCU. The setting is stored as true
        // and the listener is told synchronously, without a null check on this path.
        if (ServiceIPC.isPermanentlyEnabled()) {

            Log.i(TAG,"Permanently enabled");

            isFeatureEnabled = true;

            CCBSettings.setCCBSystemSetting(serviceContext, true);
            systemFeatureListener.onFeatureChange(true);

        } else {

            // The stored setting stands until the MCU sends its embedded report.
            isFeatureEnabled = CCBSettings.getCCBSystemSetting(serviceContext);

            initForScaler();
        }

    }

    public boolean isFeatureEnabled() {
        return isFeatureEnabled;
    }

    public void initForScaler() {
        Log.d(TAG, "System capability init for Scaler");
        try {
            ISMARTMCUService smartMCUService = ISMARTMCUService.Stub
                    .asInterface((IBinder) serviceContext.getSystemService(SMART_MCU_SERVICE));
            // A missing service returns without calling onFeatureRequestFailed. isFeatureEnabled
            // keeps the stored setting.
            if (smartMCUService == null) {
                Log.e(TAG, "Service not found " + SMART_MCU_SERVICE);
                return;
            }
            // Assigned before subscribing, so the FEATURE_SET reply below has a messenger to send
            // to.
            smartMCUServiceMessenger = smartMCUService.getMessenger();
            // arg1 names the SystemCapabilities category. Replies arrive on
            // scalerCallbackMessenger.
            Message msg = Message.obtain(null, MSG_SUBSCRIBE_TO_MCU_SERVICE, SystemCapabilities, 0);
            msg.replyTo = scalerCallbackMessenger;
            smartMCUServiceMessenger.send(msg);

        } catch (RemoteException e) {
            Log.e(TAG, "Failure communicating with " + SMART_MCU_SERVICE, e);
            if (systemFeatureListener != null) {
                systemFeatureListener.onFeatureRequestFailed();
            }
        }

    }

    /**
     * Handler() without a Looper binds to the constructing thread's looper, so this object must be
     * built on a thread that has one.
     */
    private Handler scalerCallbackMessageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == MSG_SYSTEM_CAPABILITIES_EMBEDDED_REPORT)
            {
                Bundle bundle = msg.getData();
                if (bundle != null)
                {
                    // A bundle without the key reads as false and disables the feature. The value
                    // is stored so the next init starts from it.
                    isFeatureEnabled = bundle.getBoolean(BUNDLE_EMBED_COMMON_COMMAND_BAR_BOOL_KEY, false);

                    CCBSettings.setCCBSystemSetting(serviceContext, isFeatureEnabled);

                    if (systemFeatureListener != null)
                    {
                        systemFeatureListener.onFeatureChange(isFeatureEnabled);
                    }
                }
            }
            else if (msg.what == MSG_SYSTEM_CAPABILITIES_FEATURE_SET)
            {
                // A feature-set query is always answered with true for the embedded command bar
                // key.
                Message reportStatus = Message.obtain(null, MSG_SYSTEM_CAPABILITIES_FEATURE_SET);
                Bundle bundle = new Bundle();
                bundle.putBoolean(BUNDLE_EMBED_COMMON_COMMAND_BAR_BOOL_KEY, true);
                reportStatus.setData(bundle);

                try {
                    smartMCUServiceMessenger.send(reportStatus);

                } catch (RemoteException e) {
                    Log.e(TAG, "Caught RemoteException sending SystemCapabilities." +
                            "BUNDLE_EMBED_CCB_BOOL_KEY message response to MCU", e);
                }
            }
        }
    };
    /**
     * Field initializers run in textual order. The handler must be declared above, or it is still
     * null when the Messenger is built.
     */
    private Messenger scalerCallbackMessenger = new Messenger(scalerCallbackMessageHandler);

}
