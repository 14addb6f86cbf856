package app.core.common.util.location

import com.obdatix.common.util.map.DistanceCalculator

/** Straight-line distances between two places given by longitude and latitude. */
object DistanceUtil {

    /** metres from (lon1, lat1) to (lon2, lat2) */
    fun getDistance(lon1: Double, lat1: Double, lon2: Double, lat2: Double): Double =
        DistanceCalculator.metersBetween(lat1, lon1, lat2, lon2)
}
