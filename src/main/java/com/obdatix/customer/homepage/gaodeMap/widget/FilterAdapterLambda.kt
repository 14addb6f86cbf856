/*
 * Each call builds a new CommonSimpleAdapter of MapFilterItem rows bound through
 * MapFilterAreaItemHolder, so every caller gets its own adapter that is tied to the stored
 * context.
 */
package com.obdatix.customer.homepage.gaodeMap.widget

import android.content.Context
import com.obdatix.common.commonadapter.CommonSimpleAdapter
import com.obdatix.customer.homepage.gaodeMap.entity.MapFilterItem
import com.obdatix.customer.homepage.gaodeMap.holder.MapFilterAreaItemHolder

class FilterAdapterLambda(private val context: Context) : () -> CommonSimpleAdapter<MapFilterItem> {
    override fun invoke(): CommonSimpleAdapter<MapFilterItem> = CommonSimpleAdapter(MapFilterAreaItemHolder::class.java, context)
}
