/*
 * A tab page: while it is visible BaseActivity offers it the back key first, and each page must
 * name itself.
 */
package com.zm.common

import android.widget.Toast

abstract class TabFragment : BaseFragment() {

    abstract fun getPageName(): String

    // True when the page has handled the back key itself.
    open fun onBackPressed() = false

    fun toast(resId: Int) = Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()

    fun toast(text: String?) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}
