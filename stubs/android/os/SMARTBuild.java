/*
 * Stand-in for the board platform's build information (part of the board's system image, not
 * served by any registry).
 */
package android.os;

import android.util.Log;

public class SMARTBuild {

    /**
     * The board model, as the platform reports it. The stand-in reports the device's Build.MODEL;
     * a board of another model is simulated by assigning this field.
     */
    public static String MODEL = Build.MODEL;

    /**
     * Debug logging of a component is on when its tag is loggable at DEBUG level.
     */
    public static boolean isLogEnabled(String tag) {
        return Log.isLoggable(tag, Log.DEBUG);
    }
}
