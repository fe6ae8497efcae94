package com.mediamain.android.me

import android.net.ConnectivityManager
import com.zm.common.BaseApplication

object h {
    /**
     * Whether the network is connected.
     */
    @JvmStatic
    fun F() = BaseApplication.getApp().getSystemService(ConnectivityManager::class.java).activeNetworkInfo?.isConnected == true
}
