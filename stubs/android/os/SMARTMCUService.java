/*
 * Stand-in for the board's MCU (a device): the system service "SMARTMCUService" that the start
 * registers. It takes subscriptions to its SystemCapabilities category and answers each with the
 * embedded report, whose flag says whether this board embeds the common command bar.
 */
package android.os;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SMARTMCUService extends ISMARTMCUService.Stub {

    private static final String TAG = "SMARTMCUService";

    private static final int MSG_SUBSCRIBE = 1;
    private static final int SYSTEM_CAPABILITIES = 1800;
    private static final int MSG_FEATURE_SET = SYSTEM_CAPABILITIES + 3;
    private static final int MSG_EMBEDDED_REPORT = SYSTEM_CAPABILITIES + 4;
    private static final String EMBEDDED_CCB_KEY = "embedded_common_command_bar";

    private final List<Messenger> subscribers = new ArrayList<>();
    private boolean embeddedCommandBar;
    private Bundle lastFeatureSet;

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SUBSCRIBE && msg.arg1 == SYSTEM_CAPABILITIES && msg.replyTo != null) {
                Log.d(TAG, "subscribed to SystemCapabilities");
                subscribers.add(msg.replyTo);
                report(msg.replyTo);
            } else if (msg.what == MSG_FEATURE_SET) {
                lastFeatureSet = new Bundle(msg.getData());
                Log.d(TAG, "feature set answered: " + lastFeatureSet);
            }
        }
    });

    public SMARTMCUService(boolean embeddedCommandBar) {
        this.embeddedCommandBar = embeddedCommandBar;
    }

    @Override
    public Messenger getMessenger() {
        return messenger;
    }

    /**
     * Changes the embedded flag and reports it to every subscriber.
     */
    public void setEmbeddedCommandBar(boolean embedded) {
        embeddedCommandBar = embedded;
        for (Messenger subscriber : subscribers) {
            report(subscriber);
        }
    }

    /**
     * Asks every subscriber for its feature set; the answer is kept in getLastFeatureSet.
     */
    public void queryFeatureSet() {
        for (Messenger subscriber : subscribers) {
            send(subscriber, Message.obtain(null, MSG_FEATURE_SET));
        }
    }

    public Bundle getLastFeatureSet() {
        return lastFeatureSet;
    }

    private void report(Messenger subscriber) {
        Message report = Message.obtain(null, MSG_EMBEDDED_REPORT);
        Bundle data = new Bundle();
        data.putBoolean(EMBEDDED_CCB_KEY, embeddedCommandBar);
        report.setData(data);
        send(subscriber, report);
    }

    private void send(Messenger subscriber, Message msg) {
        msg.replyTo = messenger;
        try {
            subscriber.send(msg);
        } catch (RemoteException e) {
            Log.e(TAG, "subscriber gone", e);
        }
    }
}
