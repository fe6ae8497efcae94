/*
 * Records each activity before super.onCreate, so pages restored during that call can already
 * reach it through getActivity().
 */
package com.zm.common

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zm.common.router.KueRouter

/**
 * getActivity() is the current activity. The back key goes first to the shown tab page, then to the router.
 */
open class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        activity = this
        super.onCreate(savedInstanceState)
    }

    override fun onBackPressed() {
        // none{} stops at the first visible TabFragment that takes the key; otherwise back pops a
        // pushed page or finishes.
        if (supportFragmentManager.fragments.none { it is TabFragment && it.isVisible && it.onBackPressed() }) {
            KueRouter.back()
        }
    }

    companion object {
        private lateinit var activity: BaseActivity

        @JvmStatic
        fun getActivity() = activity
    }
}
