/*
 * The injector is a class named after the fragment plus $$ARouter$$Autowired, created by
 * reflection and run on this; a fragment with none is left as it is.
 */
package com.zm.common

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.ISyringe
import com.zm.common.router.KueRouter

/**
 * A page: its @Autowired fields are filled from its arguments when it is created, and
 * onFragmentFirstVisible runs once, the first time it is shown.
 */
open class BaseFragment : Fragment() {
    val router = KueRouter
    private var shown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val injector = runCatching { Class.forName(javaClass.name + "\$\$ARouter\$\$Autowired") }.getOrNull()
        (injector?.getDeclaredConstructor()?.newInstance() as ISyringe?)?.inject(this)
    }

    override fun onResume() {
        super.onResume()
        checkFirstVisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        checkFirstVisible()
    }

    private fun checkFirstVisible() {
        // Checked from both callbacks: a page added hidden is resumed but only shown at
        // onHiddenChanged(false); shown limits the call to once per instance.
        if (!shown && isResumed && !isHidden) {
            shown = true
            onFragmentFirstVisible()
        }
    }

    open fun onFragmentFirstVisible() {}
}
