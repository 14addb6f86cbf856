package com.obdatix.customer.homepage.gaodeMap.entity

/**
 * The map's filters that are not job labels: the settlement ways (the first "不限"), and the places a
 * search can be narrowed to: distances from the point, the city's areas, and its metro lines with
 * their stations.
 */
class MapFilterNotTagEntity(
    var clearingForms: MutableList<ClearingForm>? = null,
    var distances: MutableList<MapFilterItem>? = null,
    var areas: MutableList<MapFilterItem>? = null,
    var subways: MutableList<MapFilterItem>? = null
) {
    class ClearingForm(
        var key: String? = null,
        var value: String? = null,
        var check: Boolean = false
    ) {
        fun newObj() = ClearingForm(key, value, check)
    }
}
