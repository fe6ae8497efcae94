// Stand-in for the WebViewJavascriptBridge library (not served): native code and the page call each other's
// handlers, through the page's bridge object one way and the "WVJBInterface" JavaScript interface the other.
package wendu.webviewjavascriptbridge

import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView
import org.json.JSONObject

/**
 * Passes JSON messages both ways, matching each response to its waiting callback by the id sent
 * with the call.
 */
open class WVJBWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    fun interface WVJBResponseCallback<T> {
        fun onResult(data: T)
    }

    fun interface WVJBHandler<T, R> {
        fun handler(data: T, callback: WVJBResponseCallback<R>)
    }

    private val handlers = HashMap<String, WVJBHandler<Any?, Any?>>()
    private val callbacks = HashMap<Int, WVJBResponseCallback<Any?>>()
    private var lastCallbackId = 0

    init {
        settings.javaScriptEnabled = true
        addJavascriptInterface(Bridge(), "WVJBInterface")
    }

    // The page's messages: {handlerName, data, callbackId} or {responseId, responseData}.
    inner class Bridge {
        @JavascriptInterface
        fun notice(message: String) {
            post { receive(JSONObject(message)) }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T, R> registerHandler(name: String, handler: WVJBHandler<T, R>) {
        handlers[name] = handler as WVJBHandler<Any?, Any?>
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> callHandler(name: String, data: Any?, callback: WVJBResponseCallback<T>) {
        callbacks[++lastCallbackId] = callback as WVJBResponseCallback<Any?>
        send(JSONObject().put("handlerName", name).put("data", data).put("callbackId", lastCallbackId))
    }

    private fun send(message: JSONObject) {
        // Unlike the library, this sends at once, with no queue for messages sent before the page
        // loads and no injected bridge script, so the page must define WebViewJavascriptBridge
        // itself.
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative($message)", null)
    }

    private fun receive(message: JSONObject) {
        if (message.has("responseId")) {
            callbacks.remove(message.getInt("responseId"))?.onResult(message.opt("responseData"))
        } else {
            val id = message.opt("callbackId")
            handlers[message.getString("handlerName")]?.handler(message.opt("data")) {
                send(JSONObject().put("responseId", id).put("responseData", it))
            }
        }
    }
}
