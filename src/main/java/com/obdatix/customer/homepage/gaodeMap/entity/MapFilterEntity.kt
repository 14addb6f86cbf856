package com.obdatix.customer.homepage.gaodeMap.entity

/** A group of the area panel's left column ("距离", "区域", "地铁", type from MapFilterType) and its choices. */
class MapFilterEntity(
    var name: String,
    var type: Int,
    var children: MutableList<MapFilterItem>,
    var check: Boolean = false
)
