/*
 * Immutable value for one route leg: its start and end locations, instruction, tip text, path
 * string, type code and vehicle.
 */
package com.obdatix.common.util.map.entity

data class Step(
        val direction: Int,
        val distance: Int,
        val duration: Int,
        val end_location: EndLocation,
        val instruction: String,
        val path: String,
        val start_location: StartLocation,
        val tip_text: String,
        val type: Int,
        val vehicle: Vehicle
)
