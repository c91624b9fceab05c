/*
 * Stand-in for the framework library (com.norletor.commonframework), which no registry serves.
 * Written from its callers in this project.
 */
package com.norletor.commonframework;

import android.os.Process;

public class SMARTUserHandle {

    private static final int PER_USER_RANGE = 100000;

    /**
     * Whether this process runs as the system user (user 0).
     */
    public static boolean isDefaultUser() {
        return Process.myUid() / PER_USER_RANGE == 0;
    }
}
