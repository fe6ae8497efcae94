/*
 * The view is built inside a MutableContextWrapper so getWebView can swap its base context to the
 * activity without reloading. Each preloaded view is handed out once, and isReload tells the
 * caller whether it must call loadUrl itself.
 */
package com.zm.common.util

import android.app.Activity
import android.app.Application
import android.content.MutableContextWrapper
import wendu.webviewjavascriptbridge.WVJBWebView

/**
 * Loads a page at start in a web view on the application, so that a page can show it at once.
 */
class PreloadWebView private constructor() {
    private var webView: WVJBWebView? = null
    private var reload = true

    fun preload(app: Application, url: String) {
        webView = WVJBWebView(MutableContextWrapper(app)).apply { loadUrl(url) }
    }

    // The preloaded view, now on the activity's context, or a new empty one when none waits.
    fun getWebView(activity: Activity?): WVJBWebView {
        val preloaded = webView
        webView = null
        // Example: the first call after preload gets the loaded view and reload false; the next
        // gets a new view and true.
        reload = preloaded == null
        return preloaded?.apply { (context as MutableContextWrapper).baseContext = activity } ?: WVJBWebView(activity!!)
    }

    // Whether the view last handed out still has to load its page.
    fun isReload() = reload

    companion object {
        private val instance = PreloadWebView()

        @JvmStatic
        fun getInstance() = instance
    }
}
