/*
 * Multiplies dp by the system density: 8 dp at density 3 is 24 px.
 */
package com.zm.common.util

import android.content.res.Resources

object ScreenUtils {
    fun dpToPx(dp: Float) = dp * Resources.getSystem().displayMetrics.density
}
