/*
 * Each call builds a new CommonSimpleAdapter of MapFilterItem rows bound through
 * MapSubFilterAreaItemHolder, so separate lists never share one adapter instance.
 */
package com.obdatix.customer.homepage.gaodeMap.widget

import android.content.Context
import com.obdatix.common.commonadapter.CommonSimpleAdapter
import com.obdatix.customer.homepage.gaodeMap.entity.MapFilterItem
import com.obdatix.customer.homepage.gaodeMap.holder.MapSubFilterAreaItemHolder

class SubFilterAdapterLambda(private val context: Context) : () -> CommonSimpleAdapter<MapFilterItem> {
    override fun invoke(): CommonSimpleAdapter<MapFilterItem> = CommonSimpleAdapter(MapSubFilterAreaItemHolder::class.java, context)
}
