/*
 * Each result set on instance goes to its active observers; the private constructor prevents a
 * second instance.
 */
package livedata

import androidx.lifecycle.MutableLiveData
import data.UserInfoEntity

/**
 * The WeChat-bind results: `instance` is the one instance.
 */
class WxBindStateLiveData private constructor() : MutableLiveData<UserInfoEntity>() {
    companion object {
        @JvmField
        val instance = WxBindStateLiveData()
    }
}
