/*
 * Answers connectivity questions from ConnectivityManager's active network; both checks return
 * false when there is none.
 */
package com.elmerio.ellloenglish.helper

import android.content.Context
import android.net.ConnectivityManager

object NetworkHelper {
    @Suppress("DEPRECATION")
    fun isConnectedToNetwork(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }

    @Suppress("DEPRECATION")
    fun isConnectedWifi(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        // The && stops before reading type when info is null or not connected; a connected mobile
        // network gives false.
        return info?.isConnected == true && info.type == ConnectivityManager.TYPE_WIFI
    }
}
