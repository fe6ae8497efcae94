/*
 * Sets up a task page's web view: loadUrl loads only when told the view has no page yet, as
 * PreloadWebView.isReload reports, and registerHandler installs the client and the share handler
 * that the page calls through the bridge.
 */
package com.zm.module.task.component

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.zm.module.share.ShareWebpageTask
import org.json.JSONObject
import wendu.webviewjavascriptbridge.WVJBWebView

object WVJBWebViewHelper {

    fun loadUrl(webView: WVJBWebView, url: String, bundle: Bundle?, reload: Boolean) {
        // A preloaded view already holds its page, so it isn't loaded twice.
        if (reload) webView.loadUrl(url)
    }

    fun refreshWebView(webView: WVJBWebView) = webView.reload()

    fun registerWebChromeClient(fragment: Fragment, webView: WVJBWebView, client: WebChromeClient) {
        webView.webChromeClient = client
    }

    // The web view client and the native handlers that the page calls.
    fun registerHandler(fragment: Fragment, webView: WVJBWebView, rootView: View, client: WebViewClient) {
        webView.webViewClient = client
        // The page shares a webpage to a WeChat chat; the thumb is downloaded off the main thread.
        webView.registerHandler("share", WVJBWebView.WVJBHandler<JSONObject, Any> { data, _ ->
            val share = ShareWebpageTask(data.optString("url"), data.optString("title"), data.optString("description"), data.optString("thumb"))
            // The task is built from the page's fields, each an empty string when missing, as
            // optString gives.
            Thread(share).start()
        })
    }
}
