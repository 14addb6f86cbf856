package com.obdatix.common.util.map.entity

/** where a step of a bus route starts */
data class StartLocation(
        val lat: Double,
        val lng: Double
)
