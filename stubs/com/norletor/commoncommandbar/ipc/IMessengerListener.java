/*
 * Stand-in for the command bar client library (com.norletor.commoncommandbar), which no registry
 * serves. Written from its callers in this project.
 */
package com.norletor.commoncommandbar.ipc;

import android.os.Messenger;

/**
 * Told by CommonCommandBarHandler of the other side's messenger and of its detach and hold.
 */
public interface IMessengerListener {
    void onMessengerReceived(Messenger messenger);

    void onMessengerDetach();

    void onHold();
}
