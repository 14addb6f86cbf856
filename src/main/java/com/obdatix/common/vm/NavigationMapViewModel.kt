/*
 * Holds the start and end coordinates and display text for a navigation map screen. It asks
 * RoutePlanner for walking, biking, bus and driving plans between those points and turns each
 * plan's first route duration into text exposed through per-mode LiveData. Each listener callback
 * runs its work through UiExecutor.ui, records the mode in routeQueue when a route exists, and
 * then sets navigationPlanHook to that mode. Callers set the start and end coordinates before
 * calling getPlanTime, since that call reads them once at its start.
 */
package com.obdatix.common.vm

import android.Manifest
import android.app.Application
import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.obdatix.common.util.map.entity.RouteBusPlan
import com.obdatix.common.util.map.entity.RouteRidingPlan
import com.obdatix.common.util.map.entity.RouteWalkPlan
import com.obdatix.common.view.constans.NavigationMapWayEnum
import com.obdatix.lib.base.mvvm.BaseViewModel

import com.obdatix.common.util.PermissionUtils
import base.core.common.util.TimeUtil as TimeFormatUtils
import com.obdatix.common.util.UiExecutor
import com.obdatix.common.util.map.RoutePlanner

import java.util.HashMap

class NavigationMapViewModel(application: Application):BaseViewModel(application) {
    val initZoom = 13.0f
    /**
     * Set to the mode whose result arrived last, whether or not a route was found, so observers
     * can tell which time LiveData just changed.
     */
    val navigationPlanHook: MutableLiveData<NavigationMapWayEnum> by lazy { MutableLiveData<NavigationMapWayEnum>() }
    var routeQueueCount = 0
    /**
     * Defaults apply until a caller sets real coordinates; getPlanTime reads them as
     * longitude,latitude pairs.
     */
    var startLat = 30.0
    var startLon = 120.0
    var endLat = 30.0
    var endLon = 120.0
    var destinationAddress = ""
    var jobTitle = ""
    var distance = ""
    /**
     * Keyed by "ride", "bus", "drive" or "walk". A mode is added only when its plan has at least
     * one route, and nothing in this class removes entries, so repeated getPlanTime calls keep
     * modes found earlier.
     */
    var routeQueue: MutableMap<String, NavigationMapWayEnum> = HashMap()
    /**
     * Each time holds "1分钟" when the first route is under 60 seconds, the formatted duration
     * otherwise, or "0" when the plan has no route.
     */
    val busTime:MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val rideTime:MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val walkTime:MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val driveTime:MutableLiveData<String> by lazy { MutableLiveData<String>() }

    fun getPlanTime() {
        // 获取起终点坐标
        val from = "$startLon,$startLat"
        val to = "$endLon,$endLat"
        val routePlanner = RoutePlanner()
        // All four requests share one RoutePlanner, and its listener receives the four results.
        routePlanner.let {
            it.walkingRoutePlan(getApplication(), from, to)
            it.bikingRoutePlan(getApplication(), from, to)
            it.busRoutePlan(getApplication(), from, to)
            it.driveRoutePlan(getApplication(), from, to)
            routePlanner.setListener(object : RoutePlanner.Listener{

                override fun bikingRoutePlan(result: RouteRidingPlan) {
                    UiExecutor.ui {
                        // Only the first path is used; null data or an empty path list sets
                        // rideTime to "0" instead.
                        val routes = result.data?.paths
                        if (routes != null && routes.isNotEmpty()) {
                            val currentPath = routes[0]
                            val duration = currentPath.duration ?: 0
                            // This is integer division: 45 seconds gives 45/60 = 0 and shows
                            // "1分钟", while 600 seconds gives 10 and goes to the formatter. A null
                            // duration counts as 0 and also shows "1分钟".
                            if (duration/60 == 0) {
                                rideTime.value = "1分钟"
                            } else {
                                rideTime.value = TimeFormatUtils.secondToChineseUnitTime(duration, false)
                            }
                            routeQueue["ride"] = NavigationMapWayEnum.RIDE
                        } else {
                            rideTime.value = "0"
                        }
                        navigationPlanHook.value = NavigationMapWayEnum.RIDE
                    }
                }

                override fun busRoutePlan(result: RouteBusPlan) {
                    UiExecutor.ui {
                        // Bus plans keep their options under route.transits rather than paths.
                        val routes = result.route?.transits
                        if (routes != null && routes.isNotEmpty()) {
                            val currentPath = routes[0]
                            val duration = currentPath.duration ?: 0
                            if (duration/60 == 0) {
                                busTime.value = "1分钟"
                            } else {
                                busTime.value = TimeFormatUtils.secondToChineseUnitTime(duration, false)
                            }
                            routeQueue["bus"] = NavigationMapWayEnum.BUS
                        } else {
                            busTime.value = "0"
                        }
                        navigationPlanHook.value = NavigationMapWayEnum.BUS
                    }
                }

                // Driving results arrive as RouteWalkPlan and are read the same way as walking
                // ones, through route.paths.
                override fun driveRoutePlan(result: RouteWalkPlan) {
                    UiExecutor.ui {
                        val routes = result.route?.paths
                        if (routes != null && routes.isNotEmpty()) {
                            val currentPath = routes[0]
                            val duration = currentPath.duration ?: 0
                            if (duration/60 == 0) {
                                driveTime.value = "1分钟"
                            } else {
                                driveTime.value = TimeFormatUtils.secondToChineseUnitTime(duration, false)
                            }
                            routeQueue["drive"] = NavigationMapWayEnum.DRIVE
                        } else {
                            driveTime.value = "0"
                        }
                        navigationPlanHook.value = NavigationMapWayEnum.DRIVE
                    }
                }

                override fun walkingRoutePlan(result: RouteWalkPlan) {
                    UiExecutor.ui {
                        val routes = result.route?.paths
                        if (routes != null && routes.isNotEmpty()) {
                            val currentPath = routes[0]
                            val duration = currentPath.duration ?: 0
                            if (duration/60 == 0) {
                                walkTime.value = "1分钟"
                            } else {
                                walkTime.value = TimeFormatUtils.secondToChineseUnitTime(duration, false)
                            }
                            routeQueue.put("walk", NavigationMapWayEnum.WALK)

                        } else {
                            walkTime.value = "0"
                        }
                        navigationPlanHook.value = NavigationMapWayEnum.WALK
                    }
                }

            })
        }
    }

    /**
     * Returns true only when PermissionUtils reports ACCESS_FINE_LOCATION as granted. A
     * RuntimeException thrown by that check is caught, so the result stays false.
     */
    fun hasLocationPermission(context: Context): Boolean {
        var hasLocationPermission = false
        try {
            hasLocationPermission =
                PermissionUtils.checkSystemPermissionStatus(context, Manifest.permission.ACCESS_FINE_LOCATION)
        } catch (e: RuntimeException) { }
        return hasLocationPermission
    }
}
