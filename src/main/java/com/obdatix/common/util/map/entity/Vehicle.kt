package com.obdatix.common.util.map.entity

/** the bus or metro line a step of a bus route rides */
data class Vehicle(
        val name: String,
        val type: Int
)
