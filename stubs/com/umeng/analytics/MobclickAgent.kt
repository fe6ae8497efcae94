// Stand-in for the Umeng analytics service (not rebuilt): page starts and ends only go to the log.
package com.umeng.analytics

import android.util.Log

/**
 * Marks page starts and ends by name, keeping no state between them.
 */
object MobclickAgent {
    @JvmStatic
    fun onPageStart(page: String) {
        Log.d("MobclickAgent", "onPageStart $page")
    }

    @JvmStatic
    fun onPageEnd(page: String) {
        Log.d("MobclickAgent", "onPageEnd $page")
    }
}
