/*
 * Answers whether a connected network exists, using the ConnectivityManager's currently active
 * network.
 */
package com.torvinor.waykitimes.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {

    /**
     * Whether the device has a connected network; false without a context.
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        // With no active network the info is null, which the == true comparison turns into false.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
