package com.obdatix.common.util.map.entity

/** where a step of a bus route ends */
data class EndLocation(
        val lat: Double,
        val lng: Double
)
