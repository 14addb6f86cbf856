package com.obdatix.common.util.map

import android.content.Context
import com.obdatix.common.util.SPUtil
import com.obdatix.common.util.map.entity.RouteBusPlan
import com.obdatix.common.util.map.entity.RouteRidingPlan
import com.obdatix.common.util.map.entity.RouteWalkPlan
import com.obdatix.disciplehttp.response.BaseResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import lib.base.http.HttpServiceFactory

/**
 * The routes from where the user was last located to a job: walking, riding and by transit, asked
 * of the map service together. The callback gets the three plans (null where none was found) and
 * the quickest way (1 walking, 2 riding, 3 transit), once, on the main thread; nothing when the user
 * has not been located or the requests fail.
 */
class WorkDistanceUtil {
    private var disposable: Disposable? = null

    fun getWorkDistanceRote(
        latitude: Double,
        longitude: Double,
        context: Context,
        callback: (RouteWalkPlan?, RouteRidingPlan?, RouteBusPlan?, Int) -> Unit
    ) {
        val fromLatitude = SPUtil.getLatitude(context)
        val fromLongitude = SPUtil.getLongitude(context)
        if (fromLatitude.isNullOrEmpty() || fromLongitude.isNullOrEmpty()) return
        val origin = "$fromLongitude,$fromLatitude"
        val destination = "$longitude,$latitude"
        val service = HttpServiceFactory.create(MapRouteService::class.java)
        disposable?.dispose()
        disposable = Observable.zip(
            service.walking(origin, destination),
            service.riding(origin, destination),
            service.transit(origin, destination)
        ) { walk: BaseResponse<RouteWalkPlan>, ride: BaseResponse<RouteRidingPlan>, bus: BaseResponse<RouteBusPlan> ->
            Triple(walk.data ?: RouteWalkPlan(), ride.data ?: RouteRidingPlan(), bus.data ?: RouteBusPlan())
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (walk, ride, bus) ->
                callback(walk, ride, bus, quickest(walk, ride, bus))
            }, {})
    }

    private fun quickest(walk: RouteWalkPlan, ride: RouteRidingPlan, bus: RouteBusPlan): Int {
        val times = listOf(
            walk.route?.paths?.firstOrNull()?.duration,
            ride.data?.paths?.firstOrNull()?.duration,
            bus.route?.transits?.firstOrNull()?.duration
        )
        val best = times.withIndex().filter { it.value != null }.minByOrNull { it.value!! } ?: return 0
        return best.index + 1
    }

    fun destroy() {
        disposable?.dispose()
    }
}
