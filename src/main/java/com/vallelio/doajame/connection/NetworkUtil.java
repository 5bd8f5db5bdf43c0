/*
 * Singleton that tells whether a Wi-Fi or mobile network is connected, by scanning every network
 * the ConnectivityManager reports.
 */
package com.vallelio.doajame.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    private static NetworkUtil ourInstance;

    private final Context context;

    private NetworkUtil(Context context) {
        this.context = context;
    }

    /**
     * The first context passed is kept for every later call; later arguments are ignored.
     */
    public static NetworkUtil getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new NetworkUtil(context);
        }
        return ourInstance;
    }

    @SuppressWarnings("deprecation")
    public boolean haveNetworkConnection() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        // Any other type, such as ethernet, is skipped, so a device connected only that way gets
        // false; the result is true if either kind is connected.
        for (NetworkInfo ni : netInfo) {
            if ("WIFI".equalsIgnoreCase(ni.getTypeName())) {
                if (ni.isConnected()) {
                    haveConnectedWifi = true;
                }
            }
            if ("MOBILE".equalsIgnoreCase(ni.getTypeName())) {
                if (ni.isConnected()) {
                    haveConnectedMobile = true;
                }
            }
        }
        return haveConnectedWifi || haveConnectedMobile;
    }

}
