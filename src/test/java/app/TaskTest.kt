/*
 * Tests the task tab's page: the load-error panel, the web view kept across a view rebuild, the
 * no_bar argument, back answered by the page over the bridge, bind, refresh and permission events,
 * and sharing. answer feeds a message into the bridge as the page would send it.
 */
package app

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import com.mediamain.android.nb.TaskRefreshLiveData
import com.qz.xingchen.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.zm.module.task.component.ActiveFragment
import configs.H5_URL
import data.UserInfoEntity
import livedata.WxBindStateLiveData
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import wendu.webviewjavascriptbridge.WVJBWebView
import java.lang.reflect.Proxy

/**
 * Hands the app an API that keeps the request instead of the WeChat SDK's, which needs WeChat.
 */
@Implements(className = "com.tencent.mm.opensdk.openapi.WXAPIFactory", isInAndroidSdk = false)
class WxApiShadow {
    companion object {
        /**
         * Volatile because the share thread writes it while the test thread polls it.
         */
        @Volatile
        var sent: SendMessageToWX.Req? = null

        /**
         * A dynamic proxy answers every IWXAPI call with false and records the argument of
         * sendReq.
         */
        @JvmStatic
        @Implementation
        fun createWXAPI(context: Context, appId: String, check: Boolean) = Proxy.newProxyInstance(
            IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)
        ) { _, method, args ->
            if (method.name == "sendReq") sent = args[0] as SendMessageToWX.Req
            false
        } as IWXAPI
    }
}

@RunWith(RobolectricTestRunner::class)
class TaskTest {
    /**
     * Calls the bridge's JavaScript interface directly, then idles so the reply is handled on the
     * main looper.
     */
    private fun answer(web: WVJBWebView, message: String) {
        (shadowOf(web).getJavascriptInterface("WVJBInterface") as WVJBWebView.Bridge).notice(message)
        idle()
    }

    @Test
    fun loadErrorShowsThePanelThatReloadsOnlyWithNetwork() {
        val task = showTask(startApp())
        val web = webView(task)
        val panel = task.requireView().findViewById<View>(R.id.clNetError)
        // Every method of this request answers false, so it is not for the main frame.
        val image = Proxy.newProxyInstance(WebResourceRequest::class.java.classLoader, arrayOf(WebResourceRequest::class.java)) { _, _, _ -> false }
        // A failed sub-resource leaves the panel hidden.
        shadowOf(web).webViewClient.onReceivedError(web, image as WebResourceRequest, null)
        assertEquals(View.GONE, panel.visibility)
        // The error for the page itself shows the panel and hides the web view.
        shadowOf(web).webViewClient.onReceivedError(web, -2, "offline", H5_URL)
        assertEquals(View.VISIBLE, panel.visibility)
        assertEquals(View.GONE, web.visibility)
        val manager = task.requireContext().getSystemService(ConnectivityManager::class.java)
        val connected = manager.activeNetworkInfo
        // With no active network, a panel click only shows tip_net_error.
        shadowOf(manager).setActiveNetworkInfo(null)
        panel.performClick()
        assertEquals(task.getString(R.string.tip_net_error), ShadowToast.getTextOfLatestToast())
        shadowOf(manager).setActiveNetworkInfo(connected)
        val reloads = shadowOf(web).reloadInvocations
        // With the network back, the click hides the panel and reloads exactly once.
        panel.performClick()
        assertEquals(View.GONE, panel.visibility)
        assertEquals(reloads + 1, shadowOf(web).reloadInvocations)
    }

    @Test
    fun thePageOutlivesItsViewWhenTheViewIsMadeAgain() {
        val activity = startApp()
        val task = showTask(activity)
        val web = webView(task)
        // detach then attach destroys and rebuilds the fragment's view while the fragment lives
        // on.
        activity.supportFragmentManager.beginTransaction().detach(task).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(task).commitNow()
        assertSame(web, webView(task))
        assertFalse(shadowOf(web).wasDestroyCalled())
    }

    @Test
    fun noBarHidesTheAppBar() {
        val activity = startApp()
        val task = ActiveFragment()
        task.arguments = Bundle().apply { putString("url", H5_URL); putBoolean("no_bar", true) }
        activity.supportFragmentManager.beginTransaction().add(R.id.container, task).commitNow()
        assertEquals(View.GONE, task.requireView().findViewById<View>(R.id.app_bar).visibility)
    }

    @Test
    fun backOnTheTestPageLeavesOnlyWhenThePageAnswersZero() {
        val activity = startApp()
        val web = webView(showTask(activity))
        // Back reaches the page as a call to its clickBack handler.
        activity.onBackPressed()
        assertTrue(shadowOf(web).lastEvaluatedJavascript.contains("\"handlerName\":\"clickBack\""))
        // Reply to call 1: "1" keeps the activity open.
        answer(web, """{"responseId":1,"responseData":"1"}""")
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        // Reply to call 2: "0" passes back on, which finishes since nothing is pushed.
        answer(web, """{"responseId":2,"responseData":"0"}""")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun bindResultsEventsAndPermissionResultsReachThePage() {
        val task = showTask(startApp())
        val web = webView(task)
        val reloads = shadowOf(web).reloadInvocations
        // errorCode 0 shows the fixed success toast; other codes show errorMessage.
        WxBindStateLiveData.instance.value = UserInfoEntity(0)
        assertEquals("绑定微信成功！", ShadowToast.getTextOfLatestToast())
        WxBindStateLiveData.instance.value = UserInfoEntity(1, "bind failed")
        assertEquals("bind failed", ShadowToast.getTextOfLatestToast())
        TaskRefreshLiveData.instance.value = true
        // Together these events cause exactly two reloads.
        assertEquals(reloads + 2, shadowOf(web).reloadInvocations)
        // Two permissions both granted with 0 bring a toast of "2".
        task.onRequestPermissionsResult(1, arrayOf("a", "b"), intArrayOf(0, 0))
        assertEquals("2", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theShareHandlerSendsTheWebpageWithItsThumbCompressed() {
        val web = webView(showTask(startApp()))
        answer(web, """{"handlerName":"share","data":{"url":"http://test-h5.example/a","title":"T","description":"D","thumb":"http://127.0.0.1:8917/thumb.png"}}""")
        // The share runs on its own thread, so poll until the request is recorded.
        idleUntil { WxApiShadow.sent != null }
        val message = WxApiShadow.sent!!.message
        assertEquals("http://test-h5.example/a", (message.mediaObject as WXWebpageObject).webpageUrl)
        assertEquals("D", message.description)
        // The thumb from the stub server arrives compressed to between 1 byte and 32 KB.
        assertTrue(message.thumbData.size in 1..32 * 1024)
    }
}
