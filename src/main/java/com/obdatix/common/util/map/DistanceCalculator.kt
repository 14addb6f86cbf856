package com.obdatix.common.util.map

import android.content.Context
import com.obdatix.common.util.SPUtil
import com.obdatix.common.util.map.entity.RouteBusPlan
import com.obdatix.common.util.map.entity.RouteRidingPlan
import com.obdatix.common.util.map.entity.RouteWalkPlan
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import lib.base.http.HttpServiceFactory
import java.util.Locale

/**
 * How far a place is from where the user was last located (SPUtil's place), and how to get there: on foot
 * up to WALK_MAX_METERS, by bike up to RIDE_MAX_METERS, by bus or metro beyond.
 */
class DistanceCalculator {

    /**
     * Asks the server for the way to the place and answers on the main thread with the plan for the way
     * chosen (the other two null) and its kind: WAY_WALK, WAY_RIDE or WAY_BUS. Without a located user,
     * or when the server has no way, every plan is null and the kind WAY_NONE.
     */
    fun getWorkDistanceRote(latitude: Double, longitude: Double, context: Context,
                            callback: (RouteWalkPlan?, RouteRidingPlan?, RouteBusPlan?, Int) -> Unit) {
        val from = userPlace(context)
        if (from == null) {
            callback(null, null, null, WAY_NONE)
            return
        }
        val origin = "${from.second},${from.first}"
        val destination = "$longitude,$latitude"
        val service = HttpServiceFactory.create(MapRouteService::class.java)
        val meters = metersBetween(from.first, from.second, latitude, longitude)
        val answer = when {
            meters <= WALK_MAX_METERS -> service.walking(origin, destination)
                    .map { Plans(it.data, null, null, WAY_WALK) }
            meters <= RIDE_MAX_METERS -> service.riding(origin, destination)
                    .map { Plans(null, it.data, null, WAY_RIDE) }
            else -> service.transit(origin, destination)
                    .map { Plans(null, null, it.data, WAY_BUS) }
        }
        answer.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ callback(it.walk, it.ride, it.bus, it.way) },
                        { callback(null, null, null, WAY_NONE) })
    }

    /** metres in a straight line from the user's place to the place; -1 when the user was never located */
    fun getDistance(latitude: Double, longitude: Double, context: Context): Int {
        val from = userPlace(context) ?: return -1
        return Math.round(metersBetween(from.first, from.second, latitude, longitude)).toInt()
    }

    private class Plans(val walk: RouteWalkPlan?, val ride: RouteRidingPlan?, val bus: RouteBusPlan?, val way: Int)

    private fun userPlace(context: Context): Pair<Double, Double>? {
        val latitude = SPUtil.getLatitude(context)?.toDoubleOrNull() ?: return null
        val longitude = SPUtil.getLongitude(context)?.toDoubleOrNull() ?: return null
        return Pair(latitude, longitude)
    }

    companion object {
        const val WAY_NONE = -1
        const val WAY_WALK = 0
        const val WAY_RIDE = 1
        const val WAY_BUS = 2
        const val WALK_MAX_METERS = 1500.0
        const val RIDE_MAX_METERS = 5000.0

        /** how far the place is from the user's place: "850m", "1.2km"; "" when the user was never located */
        @JvmStatic
        fun getDistanceStr(latitude: Double, longitude: Double, context: Context): String {
            val meters = DistanceCalculator().getDistance(latitude, longitude, context)
            return when {
                meters < 0 -> ""
                meters < 1000 -> "${meters}m"
                else -> String.format(Locale.US, "%.1fkm", meters / 1000.0)
            }
        }

        /** great-circle distance in metres */
        @JvmStatic
        fun metersBetween(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
            val dLat = Math.toRadians(lat2 - lat1)
            val dLon = Math.toRadians(lon2 - lon1)
            val a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                    Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2)
            return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))
        }
    }
}
