package com.obdatix.common.util.map.entity

/** the fare of one kind of line on a bus route */
data class LinePrice(
        val line_type: Int,
        val line_price: Int
)
