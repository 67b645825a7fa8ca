/*
 * Reports whether the device has a usable network connection, through one shared instance.
 * getInstance must be called before isOnline, because it stores the Context that isOnline reads;
 * each call replaces that stored Context. isOnline returns true only when an active network
 * exists, is available and is connected.
 */
package com.miromex.wwewrestling.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class InternetStatus {
    private static Context context;
    private static InternetStatus instance;
    private ConnectivityManager connectivityManager;
    /**
     * Holds the last result; it is returned unchanged if a later check throws.
     */
    private boolean connected = false;

    public static InternetStatus getInstance(Context _context) {

        context = _context;

        if (instance == null) {
            instance = new InternetStatus();
        }

        return instance;

    }

    public boolean isOnline() {
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            connected = networkInfo != null &&
                    networkInfo.isAvailable() &&
                    networkInfo.isConnected();

            return connected;

        } catch (Exception e) {
            // After logging, control falls through and returns the previous result, which is false
            // if no check has succeeded yet.
            Log.e("ERROR", e.toString());
        }
        return connected;
    }
}
