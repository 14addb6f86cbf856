package com.obdatix.customer.homepage.gaodeMap.entity

/**
 * One choice of the area panel: a distance (value: the range id, zoom: the zoom it shows best at), an
 * area or a metro station (value: its id, lat/lon: where the map goes), or a metro line whose children
 * are its stations. level1Name is the group it sits in: "距离", "区域" or "地铁".
 */
class MapFilterItem(
    var name: String? = null,
    var value: String? = null,
    var lat: String? = null,
    var lon: String? = null,
    var zoom: Float? = null,
    var level1Name: String? = null,
    var check: Boolean? = false,
    var children: MutableList<MapFilterItem>? = null
)
