/*
 * Each call loads the gray right-side rounded-corner filter background from this context's
 * resources.
 */
package com.obdatix.customer.homepage.gaodeMap.widget

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.obdatix.customer.homepage.R

class GrayRightBgLambda(private val context: Context) : () -> Drawable? {
    /**
     * ContextCompat.getDrawable is nullable, so callers must handle null.
     */
    override fun invoke() = ContextCompat.getDrawable(context, R.drawable.common_filter_right_gray_round_corner_bg)
}
