/*
 * Each call creates a new three-column GridLayoutManager, since one manager can attach to only one
 * RecyclerView.
 */
package com.obdatix.customer.homepage.gaodeMap.widget

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

class GridLayoutManagerLambda(private val context: Context) : () -> GridLayoutManager {
    override fun invoke(): GridLayoutManager = GridLayoutManager(context, 3)
}
