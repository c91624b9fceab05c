/*
 * Stand-in for the command bar client library (com.norletor.commoncommandbar), which no registry
 * serves. Written from its callers in this project.
 */
package com.norletor.commoncommandbar.ipc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The handler behind each side's messenger. It passes 100 (register, with the sender's messenger
 * as replyTo), 101 (unregister) and 107 (hold) to the registered listener.
 */
public class CommonCommandBarHandler extends Handler {

    public static final int MSG_REGISTER = 100;
    public static final int MSG_UNREGISTER = 101;
    public static final int MSG_HOLD = 107;

    private IMessengerListener messengerListener;

    public CommonCommandBarHandler() {
        super(Looper.getMainLooper());
    }

    public void register(IMessengerListener messengerListener) {
        this.messengerListener = messengerListener;
    }

    public void unregister() {
        messengerListener = null;
    }

    @Override
    public void handleMessage(Message msg) {
        IMessengerListener listener = messengerListener;
        if (listener == null) {
            return;
        }
        switch (msg.what) {
            case MSG_REGISTER:
                listener.onMessengerReceived(msg.replyTo);
                break;
            case MSG_UNREGISTER:
                listener.onMessengerDetach();
                break;
            case MSG_HOLD:
                listener.onHold();
                break;
        }
    }
}
