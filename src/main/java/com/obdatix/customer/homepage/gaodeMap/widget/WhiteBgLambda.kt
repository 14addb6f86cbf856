/*
 * Each call returns a new opaque white ColorDrawable, and the object holds no state.
 */
package com.obdatix.customer.homepage.gaodeMap.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable

object WhiteBgLambda : () -> ColorDrawable {
    override fun invoke() = ColorDrawable(Color.parseColor("#ffffff"))
}
