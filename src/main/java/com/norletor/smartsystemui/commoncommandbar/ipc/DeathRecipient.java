package com.norletor.smartsystemui.commoncommandbar.ipc;

import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.NoSuchElementException;

/**
 * A wrapper for DeathRecipient that reports the followed name on the main thread when the
 * remote binder dies (the application crashes or something).
 */
public abstract class DeathRecipient implements IBinder.DeathRecipient
{
    private static final String TAG = "DeathRecipient";

    private static Handler mainThreadHandler = new Handler();

    private String packageName;
    private IBinder binder;

    public DeathRecipient(String packageNameToFollow, Messenger messengerToFollow)
    {
        this.packageName = packageNameToFollow;
        this.binder = messengerToFollow.getBinder();
    }

    /**
     * Register yourself to be notified if the application crashes.
     * 
     * @return true if successful, false if not
     */
    public boolean register()
    {
        if (binder != null)
        {
            try
            {
                binder.linkToDeath(this, 0);
                return true;
            }
            catch (RemoteException e)
            {
                Log.d(TAG, "register: " + e.toString());
                return false;
            }
        }
        return false;
    }

    /**
     * Unregister yourself so you are no longer notified if the application crashes.
     * 
     * @return true if successful, false if not
     */
    public boolean unregister()
    {
        try
        {
            // this will not generate the binderDied callback
            if (binder != null) { return binder.unlinkToDeath(this, 0); }
        }
        catch (NoSuchElementException e)
        {
            Log.d(TAG, "unregister: " + e.toString());
            return false;
        }
        return false;
    }

    @Override
    public void binderDied()
    {
        mainThreadHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                binderDied(packageName);
            }
        });
    }

    public String getPackageName()
    {
        return packageName;
    }

    public abstract void binderDied(String packageName);
};
