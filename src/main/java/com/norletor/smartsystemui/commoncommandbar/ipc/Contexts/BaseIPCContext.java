package com.norletor.smartsystemui.commoncommandbar.ipc.Contexts;

import android.os.Messenger;

/**
 * Class that hold the basic information related with CCB IPC.
 */
public class BaseIPCContext {

    /**
     * The application has a pen listener
     */
    public boolean appHasPenListener;

    /**
     * Application package name
     */
    public String appPackage;

    /**
     * The context hash. The hash will stay the same for the same instance of a context.
     * This allows to differentiate to instances of the context same activity.
     */
    public String contextHash;

    /**
     * The messenger to communicate with the application service
     */
    public Messenger messenger;

    /**
     * Flag, whether CCB is enabled for the package
     */
    public boolean enabledForPackage;

}
