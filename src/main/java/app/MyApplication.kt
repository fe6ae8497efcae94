/*
 * Registers the module_flavors route group, which MainActivity needs to build home, and starts
 * loading the task page early; getInstance gives null if the app is another class.
 */
package app

import com.alibaba.android.arouter.routes.`ARouter$$Group$$module_flavors`
import com.zm.common.BaseApplication
import com.zm.common.router.KueRouter
import com.zm.common.util.PreloadWebView
import configs.H5_URL

class MyApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        KueRouter.register(`ARouter$$Group$$module_flavors`())
        PreloadWebView.getInstance().preload(this, H5_URL)
    }

    companion object {
        @JvmStatic
        fun getInstance() = getApp() as? MyApplication
    }
}
