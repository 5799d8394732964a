/*
 * Reports whether the device has an active, connected network, asked through the application
 * context.
 */
package com.solviro.reader.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solviro.reader.application.ReaderApplication;

public class CheckNetwork {

    /**
     * 是否有可用的网络连接
     */
    public static boolean isNetworkConnected2() {
        ConnectivityManager manager = (ConnectivityManager) ReaderApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the service the device is treated as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one not yet connected, gives false.
        return info != null && info.isConnected();
    }
}
