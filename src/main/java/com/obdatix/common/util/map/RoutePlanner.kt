package com.obdatix.common.util.map

import android.content.Context
import com.obdatix.common.util.map.entity.RouteBusPlan
import com.obdatix.common.util.map.entity.RouteRidingPlan
import com.obdatix.common.util.map.entity.RouteWalkPlan
import com.obdatix.disciplehttp.response.BaseResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import lib.base.http.HttpServiceFactory

/**
 * Plans the ways between two points given as "longitude,latitude" (MapRouteService), one way of travelling
 * per call; each answer goes to the listener (set before or after the calls), on the main thread. A failed
 * request answers with an empty plan.
 */
class RoutePlanner {
    interface Listener {
        fun walkingRoutePlan(result: RouteWalkPlan)
        fun bikingRoutePlan(result: RouteRidingPlan)
        fun busRoutePlan(result: RouteBusPlan)
        fun driveRoutePlan(result: RouteWalkPlan)
    }

    private var listener: Listener? = null
    private val service by lazy { HttpServiceFactory.create(MapRouteService::class.java) }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun walkingRoutePlan(context: Context, from: String, to: String) =
            ask(service.walking(from, to), RouteWalkPlan()) { listener?.walkingRoutePlan(it) }

    fun bikingRoutePlan(context: Context, from: String, to: String) =
            ask(service.riding(from, to), RouteRidingPlan()) { listener?.bikingRoutePlan(it) }

    fun busRoutePlan(context: Context, from: String, to: String) =
            ask(service.transit(from, to), RouteBusPlan()) { listener?.busRoutePlan(it) }

    fun driveRoutePlan(context: Context, from: String, to: String) =
            ask(service.driving(from, to), RouteWalkPlan()) { listener?.driveRoutePlan(it) }

    private fun <T : Any> ask(request: Observable<BaseResponse<T>>, empty: T, answer: (T) -> Unit) {
        request.map { it.data ?: empty }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ answer(it) }, { answer(empty) })
    }
}
