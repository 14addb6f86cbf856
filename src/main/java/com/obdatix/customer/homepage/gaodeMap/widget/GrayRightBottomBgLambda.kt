/*
 * Each call resolves the right-bottom rounded-corner filter background through ContextCompat for
 * the stored context.
 */
package com.obdatix.customer.homepage.gaodeMap.widget

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.obdatix.customer.homepage.R

class GrayRightBottomBgLambda(private val context: Context) : () -> Drawable? {
    /**
     * The Drawable type is nullable because ContextCompat.getDrawable may return null.
     */
    override fun invoke() = ContextCompat.getDrawable(context, R.drawable.common_filter_right_bottom_round_corner_bg)
}
