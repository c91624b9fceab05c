package com.norletor.smartsystemui;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IMessenger;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Another app on the board, as the service sees it: a messenger in another process. Each message
 * sent to it crosses the process boundary as a copy and is kept in order; the process can die.
 */
final class ClientApp {

    final String packageName;
    final List<Message> received = new ArrayList<>();
    /** The service's messenger, from the last replyTo it sent (with 100 and 120). */
    Messenger service;
    private final List<IBinder.DeathRecipient> deathRecipients = new ArrayList<>();

    final Messenger messenger = new Messenger(new IMessenger.Stub() {
        @Override
        public void send(Message msg) {
            Message copy = Message.obtain(msg);
            received.add(copy);
            if (msg.replyTo != null) {
                service = msg.replyTo;
            }
        }

        @Override
        public void linkToDeath(IBinder.DeathRecipient recipient, int flags) {
            deathRecipients.add(recipient);
        }

        @Override
        public boolean unlinkToDeath(IBinder.DeathRecipient recipient, int flags) {
            return deathRecipients.remove(recipient);
        }
    });

    ClientApp(String packageName) {
        this.packageName = packageName;
    }

    List<Integer> whats() {
        List<Integer> whats = new ArrayList<>();
        for (Message msg : received) {
            whats.add(msg.what);
        }
        return whats;
    }

    /** The last message received with this id, or null. */
    Message last(int what) {
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i).what == what) {
                return received.get(i);
            }
        }
        return null;
    }

    /** Sends a message to the service's messenger. */
    void send(int what, int arg1, Bundle data) throws RemoteException {
        Message msg = Message.obtain(null, what, arg1, 0);
        if (data != null) {
            msg.setData(data);
        }
        service.send(msg);
    }

    /** What the system does when this app's process dies. */
    void die() {
        for (IBinder.DeathRecipient recipient : new ArrayList<>(deathRecipients)) {
            recipient.binderDied();
        }
    }
}
