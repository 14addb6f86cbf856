/*
 * Each call returns a new gray ColorDrawable, and the object itself holds no state.
 */
package com.obdatix.customer.homepage.gaodeMap.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable

object GrayBgLambda : () -> ColorDrawable {
    override fun invoke() = ColorDrawable(Color.parseColor("#FFF6F7FB"))
}
