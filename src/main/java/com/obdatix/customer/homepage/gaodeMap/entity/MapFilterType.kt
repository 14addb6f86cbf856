/*
 * Integer codes for the map filters: distance 10, area 11, subway 12.
 */
package com.obdatix.customer.homepage.gaodeMap.entity

class MapFilterType {
    companion object{
        const val type_distance = 10
        const val type_area = 11
        const val type_subway = 12
    }
}
