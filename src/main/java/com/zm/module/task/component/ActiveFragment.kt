/*
 * Hosts a tab page that shows a web page in a JavaScript-bridge WebView. It reuses a preloaded
 * WebView whose URL already contains the routed url, or else the one in its own layout.
 * onCreateView picks the WebView once, and onActivityCreated configures it, loads the url, wires
 * error and progress handling and subscribes to refresh signals. A network-error panel, a progress
 * bar and the WebView swap visibility: a load error hides the page, and tapping the panel retries
 * when the network is up. The lifecycle callbacks pause, resume and destroy the WebView and report
 * page analytics.
 */
package com.zm.module.task.component

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.google.android.material.appbar.AppBarLayout
import com.mediamain.android.me.NetworkUtils
import com.mediamain.android.nb.TaskRefreshLiveData
import com.umeng.analytics.MobclickAgent
import com.zm.common.TabFragment
import com.zm.common.util.LogUtils
import com.zm.common.util.PreloadWebView
import com.zm.module.task.R
import data.UserInfoEntity
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.fragment_task_active.*
import livedata.WxBindStateLiveData
import wendu.webviewjavascriptbridge.WVJBWebView

class ActiveFragment : TabFragment() {

    /**
     * onRequestPermissionsResult ignores results whose request code differs from this one.
     */
    private val PERMISSIONS_REQUEST_CODE = 1

    @Autowired
    @JvmField
    var url: String = ""

    override fun getPageName(): String {
        return "ll_page"
    }

    private fun initClicks() {
        clNetError.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // When the network is up, the error panel gives way to the progress bar and the page
                // reloads; otherwise only a toast shows.
                if (NetworkUtils.isConnected()) {
                    clNetError.visibility = View.GONE
                    progressView.visibility = View.VISIBLE
                    WVJBWebViewHelper.refreshWebView(webview)
                } else {
                    toast(R.string.tip_net_error)
                }
            }
        })
    }

    /**
     * Passed to loadUrl; stays true for the layout's own WebView and takes PreloadWebView's
     * isReload() value when a preloaded one is reused.
     */
    private var reload: Boolean = true

    inner class MyWebCromeClient : WebChromeClient() {
        /**
         * The WebView stays GONE after an error until a load reaches 100 with the error panel
         * hidden, so a retry shows the page only once it has fully loaded.
         */
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            if (newProgress == 100) {
                progressView.visibility = View.GONE
            } else {
                progressView.setProgress(newProgress)
            }

            if (webview.visibility == View.GONE) {
                if (clNetError.visibility == View.GONE && newProgress == 100) {
                    webview.visibility = View.VISIBLE
                }

            }
            super.onProgressChanged(view, newProgress)
        }
    }

    private fun initWebView() {
        // Skips setup when the fragment is no longer attached to a context.
        if (context == null) return
        WVJBWebViewHelper.registerWebChromeClient(this, webview, MyWebCromeClient())
        val webSettings = webview.settings
        webSettings.allowFileAccess = true
        webSettings.setAppCacheEnabled(true)
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
    }


    private lateinit var groupView: ViewGroup
    private lateinit var webview: WVJBWebView

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Any emission, whatever its Boolean value, reloads the page.
        TaskRefreshLiveData.instance.observe(this, Observer<Boolean> { WVJBWebViewHelper.refreshWebView(webview) })
        WxBindStateLiveData.instance.observe(this, Observer<UserInfoEntity> { userInfoEntity: UserInfoEntity->
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                if (userInfoEntity.errorCode == 0) {
                    WVJBWebViewHelper.refreshWebView(webview)
                    toast("绑定微信成功！")
                } else if (router.getCurrentLocation() == "/module_task/active") {
                    toast(userInfoEntity.errorMessage)
                }
            }
        })
        val bundle = arguments
        initWebView()
        WVJBWebViewHelper.loadUrl(webview, url, bundle, reload)
        if (bundle != null && bundle.getBoolean("no_bar", false)) {
            app_bar.visibility = View.GONE
        }
        WVJBWebViewHelper.registerHandler(this, webview, root_view, object : WebViewClient() {
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                LogUtils.tag("ActiveFragmentTag").d("showErrorView1")
                // Errors for sub-resources such as images are ignored; only a failed main document
                // shows the error panel.
                if (request?.isForMainFrame == true) showErrorView()
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                LogUtils.tag("ActiveFragmentTag").d("url = ${request!!.url}")
                return super.shouldInterceptRequest(view, request)
            }

            // Older, deprecated overload called by older WebView versions; it has no request to
            // inspect, so every error shows the panel.
            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                LogUtils.tag("ActiveFragmentTag").d("showErrorView2")
                showErrorView()
            }
        })
        // A preloaded WebView already past 80% progress starts with the bar hidden; otherwise the
        // bar stays until onProgressChanged reports 100.
        progressView.visibility = if (webview.progress < 80) View.VISIBLE else View.GONE
        initClicks()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != PERMISSIONS_REQUEST_CODE) {
            return
        }
        toast(permissions.size.toString())
    }


    private fun showErrorView() {
        clNetError.visibility = View.VISIBLE
        webview.visibility = View.GONE
    }


    override fun onBackPressed(): Boolean {
        // Back can arrive before onCreateView has assigned the WebView, so the check avoids an
        // UninitializedPropertyAccessException.
        if (::webview.isInitialized) {
            val url = webview.url
            // For pages under this prefix the page's clickBack handler decides: the press is
            // consumed, and the router goes back only if the page answers "0".
            if (url != null && url.startsWith("http://test-h5.example")) {
                webview.callHandler("clickBack", null, WVJBWebView.WVJBResponseCallback<Any> { data ->
                    if (("0" == data)) {
                        router.back()
                    }
                });
                return true
            }
        }
        return false
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated once and kept, so returning to the tab reuses the same WebView and
        // its loaded page.
        if (!::groupView.isInitialized) {
            groupView = inflater.inflate(R.layout.fragment_task_active, container, false) as ViewGroup
            val root = groupView.findViewById<WVJBWebView>(R.id.webview_real)
            webview = PreloadWebView.getInstance().getWebView(getActivity())
            val url = webview.getUrl()
            if (url != null && url.contains(this.url)) {
                // Swaps the layout's WebView for the preloaded one, with ScrollingViewBehavior so
                // it lays out below the app bar.
                groupView.removeView(root)
                val layoutParams = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                layoutParams.behavior = AppBarLayout.ScrollingViewBehavior()
                groupView.addView(webview, layoutParams)
                this.reload = PreloadWebView.getInstance().isReload()
            } else {
                webview = root
                reload = true
            }
        }
        return groupView
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView may never have been assigned if the view was not created.
        if (::webview.isInitialized) {
            webview.destroy()
        }
    }

    override fun onPause() {
        super.onPause()
        if (::webview.isInitialized) {
            webview.onPause()
        }
        // Paired with onPageStart in onResume so analytics time only the visible period.
        MobclickAgent.onPageEnd(ActiveFragment::class.java.simpleName)
    }

    override fun onResume() {
        super.onResume()
        if (::webview.isInitialized) {
            webview.onResume()
        }
        MobclickAgent.onPageStart(ActiveFragment::class.java.simpleName);
    }
}
