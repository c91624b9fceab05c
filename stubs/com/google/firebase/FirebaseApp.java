/*
 * Plain stand-in for Firebase Crashlytics: its served artifacts do not resolve here and it reports
 * to a remote service. It logs what it is given and sends nothing.
 */
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {

    public static FirebaseApp initializeApp(Context context) {
        Log.i("FirebaseApp", "initialized for " + context.getPackageName());
        return new FirebaseApp();
    }
}
