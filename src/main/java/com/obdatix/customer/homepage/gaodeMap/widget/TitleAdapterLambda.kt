/*
 * Each call builds a new CommonSimpleAdapter of MapFilterEntity rows bound through
 * MapFilterAreaTitleHolder, which gives every caller a separate adapter.
 */
package com.obdatix.customer.homepage.gaodeMap.widget

import android.content.Context
import com.obdatix.common.commonadapter.CommonSimpleAdapter
import com.obdatix.customer.homepage.gaodeMap.entity.MapFilterEntity
import com.obdatix.customer.homepage.gaodeMap.holder.MapFilterAreaTitleHolder

class TitleAdapterLambda(private val context: Context) : () -> CommonSimpleAdapter<MapFilterEntity> {
    override fun invoke(): CommonSimpleAdapter<MapFilterEntity> = CommonSimpleAdapter(MapFilterAreaTitleHolder::class.java, context)
}
