/*
 * Builds a GridItemDecoration for a three-column grid, with an 8dp gap converted to pixels using
 * this context's density.
 */
package com.obdatix.customer.homepage.gaodeMap.widget

import android.content.Context
import com.obdatix.common.decoration.GridItemDecoration
import com.obdatix.common.util.display.DensityUtils

class ItemDecorationLambda(private val context: Context) : () -> GridItemDecoration {
    /**
     * The span count of 3 matches the column count in GridLayoutManagerLambda.
     */
    override fun invoke(): GridItemDecoration = GridItemDecoration(3, DensityUtils.dp2px(context, 8), false)
}
