package com.obdatix.common.util.map.entity

/*
 * The route plans of the map service's direction requests (walking, riding, transit), each as the
 * service answers it: the plans found, fastest first, with their distance (metres) and duration
 * (seconds).
 */

class RoutePath(val distance: Int? = null, val duration: Int? = null)

class RouteWalkPlan(val route: Route? = null) {
    class Route(val paths: List<RoutePath>? = null)
}

class RouteRidingPlan(val data: Data? = null) {
    class Data(val paths: List<RoutePath>? = null)
}

class RouteBusPlan(val route: Route? = null) {
    class Route(val transits: List<RoutePath>? = null)
}
