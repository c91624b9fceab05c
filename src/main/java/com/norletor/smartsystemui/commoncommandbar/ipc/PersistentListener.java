/*
 * Keeps, for each of four event kinds, a map from package name to the Messenger that receives
 * those events, and sends messages to them through ServiceIPC.sendCustomMessage. Every add also
 * links a death watch on the messenger's binder. removeListener drops a package from all four
 * maps, unlinks its watches and asks GlobalButtonsOperations to remove its global buttons; the
 * same cleanup runs on the main thread when a registered binder dies.
 */
package com.norletor.smartsystemui.commoncommandbar.ipc;

import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map.Entry;
import java.util.Set;

/**
 * This class represents a persistent listener for PEN, STATE, BUTTON and PACKAGE events.
 */
public class PersistentListener
{
    private static final String TAG = "PersistentListener";

    // signup hashmaps
    private final HashMap<String, Messenger> persistentPenMessengers = new HashMap<String, Messenger>();
    /**
     * Each map holds at most one messenger per package; adding the same package again replaces the
     * earlier messenger.
     */
    private final HashMap<String, Messenger> persistentStateMessengers = new HashMap<String, Messenger>();
    private final HashMap<String, Messenger> persistentButtonMessengers = new HashMap<String, Messenger>();
    private final HashMap<String, Messenger> persistentPackageMessengers = new HashMap<String, Messenger>();

    // death recipients bookkeeping
    private final LinkedList<DeathRecipient> deathRecipients = new LinkedList<DeathRecipient>();

    // Interface to global buttons bookkeeping manager
    public interface GlobalButtonsOperations
    {
        public void removeGlobalButtons(String contentPkgToRemove);
    };

    /**
     * Called at the end of every removeListener without a null check, so it must be set.
     */
    private GlobalButtonsOperations globalButtonsOperations;

    public PersistentListener(GlobalButtonsOperations globalButtonsOperations)
    {
        this.globalButtonsOperations = globalButtonsOperations;
    }

    // ------------------
    // Register listeners
    // ------------------

    public void addPenListener(String packageName, Messenger messenger)
    {
        // The four add methods differ only in the target map; one package may be present in
        // several maps at once.
        addListener(packageName, messenger, persistentPenMessengers);
    }

    public void addStateListener(String packageName, Messenger messenger)
    {
        addListener(packageName, messenger, persistentStateMessengers);
    }

    public void addButtonListener(String packageName, Messenger messenger)
    {
        addListener(packageName, messenger, persistentButtonMessengers);
    }

    public void addPackageListener(String packageName, Messenger messenger)
    {
        addListener(packageName, messenger, persistentPackageMessengers);
    }

    // helper method to add listener
    private void addListener(String packageName, Messenger messenger, HashMap<String, Messenger> listenerHashMap)
    {
        // store messenger
        listenerHashMap.put(packageName, messenger);

        // register death recipient
        DeathRecipient dr = new DeathRecipient(packageName, messenger)
        {
            @Override
            public void binderDied(String contentPackage)
            {
                Log.e(TAG, "Binder died for " + contentPackage);
                // A death clears the package from all four maps and its global buttons, not just
                // the map this listener was added to.
                removeListener(contentPackage);
            }
        };

        // keep track of death recipients to unreg later
        if (dr.register())
        {
            // One recipient is kept per add call, so a package added to several maps, or twice to
            // one, has several entries; removeListener unlinks all of them. If linking fails the
            // messenger is still stored but gets no automatic cleanup.
            deathRecipients.add(dr);
        }
    }

    // ------------------
    // Unregister listeners
    // ------------------

    /**
     * Removes all listeners for provided packageName and performs full cleanup.
     * 
     * @param packageName package whose listeners are removed
     */
    public void removeListener(String packageName)
    {
        // unregister death recipients for the package
        for (Iterator<DeathRecipient> iterator = deathRecipients.iterator(); iterator.hasNext();)
        {
            // The explicit iterator allows removing entries while looping.
            DeathRecipient dr = iterator.next();
            if (dr.getPackageName().equals(packageName))
            {
                // Every recipient with this package name is unlinked, whichever map it was added
                // for.
                dr.unregister();
                iterator.remove();
            }
        }

        // remove messengers for the package
        persistentPenMessengers.remove(packageName);
        // Removing a key that is absent is a no-op, so a package missing from some maps is handled
        // the same way.
        persistentStateMessengers.remove(packageName);
        persistentButtonMessengers.remove(packageName);
        persistentPackageMessengers.remove(packageName);

        // remove global buttons
        globalButtonsOperations.removeGlobalButtons(packageName);
    }

    // ------------------
    // Send messages
    // ------------------

    public void sendPenMessage(android.os.Message msg, String exceptPackageName, String errorMessage)
    {
        Set<Entry<String, Messenger>> packageMessengerPairs = persistentPenMessengers.entrySet();
        for (Entry<String, Messenger> packageMessengerPair : packageMessengerPairs)
        {
            // A null exceptPackageName matches no key, so every pen listener is sent the message.
            if (packageMessengerPair.getKey().equals(exceptPackageName))
            {
                continue;
            }
            ServiceIPC.sendCustomMessage(packageMessengerPair.getValue(), msg, errorMessage);
        }
    }

    public void sendStateMessage(android.os.Message msg, String errorMessage)
    {
        Set<Entry<String, Messenger>> packageMessengerPairs = persistentStateMessengers.entrySet();

        for (Entry<String, Messenger> packageMessengerPair : packageMessengerPairs)
        {
            // Every state listener receives the message; there is no exclusion here.
            ServiceIPC.sendCustomMessage(packageMessengerPair.getValue(), msg, errorMessage);
        }
    }

    public void sendButtonMessage(android.os.Message msg, String packageName, String errorMessage)
    {
        // Sent only to the messenger stored for this package, looked up directly in the button
        // map.
        ServiceIPC.sendCustomMessage(persistentButtonMessengers.get(packageName), msg, errorMessage);    
    }
    
    public void sendButtonMessageToAll(android.os.Message msg, String exceptPackageName, String errorMessage)
    {
        Set<Entry<String, Messenger>> packageMessengerPairs = persistentButtonMessengers.entrySet();
        for (Entry<String, Messenger> packageMessengerPair : packageMessengerPairs)
        {
            // A null or empty exceptPackageName skips no one; otherwise the matching package is
            // left out.
            if (!TextUtils.isEmpty(exceptPackageName) && exceptPackageName.equals(packageMessengerPair.getKey()))
            {
                continue;
            }
            ServiceIPC.sendCustomMessage(packageMessengerPair.getValue(), msg, errorMessage);
        }        
    }

    public void sendPackageMessage(android.os.Message msg, String errorMessage)
    {
        Set<Entry<String, Messenger>> packageMessengerPairs = persistentPackageMessengers.entrySet();

        for (Entry<String, Messenger> packageMessengerPair : packageMessengerPairs)
        {
            // Every package listener receives the message.
            ServiceIPC.sendCustomMessage(packageMessengerPair.getValue(), msg, errorMessage);
        }
    }
}
