/*
 * Asks the system connectivity service through the application; with no active network the answer
 * is false.
 */
package com.mediamain.android.me

import android.net.ConnectivityManager
import com.zm.common.BaseApplication

object NetworkUtils {
    /**
     * Whether the network is connected.
     */
    @JvmStatic
    fun isConnected() = BaseApplication.getApp().getSystemService(ConnectivityManager::class.java).activeNetworkInfo?.isConnected == true
}
