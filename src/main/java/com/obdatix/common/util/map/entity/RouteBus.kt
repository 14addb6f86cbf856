/*
 * Immutable value holding one bus route's totals, per-line prices and steps grouped into nested
 * lists.
 */
package com.obdatix.common.util.map.entity

data class RouteBus(
        val distance: Int,
        val duration: Int,
        val line_price: List<LinePrice>,
        val price: Int,
        val steps: List<List<Step>>,
        val traffic_condition: Int
)
