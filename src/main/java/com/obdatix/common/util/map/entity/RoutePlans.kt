package com.obdatix.common.util.map.entity

/** One way from a start to an end: its length (m) and how long it takes (s). */
data class RoutePath(val distance: Int? = null, val duration: Int? = null)

class WalkRoute(val paths: List<RoutePath>? = null)

/** The walking (or driving) ways between two points, best first. */
class RouteWalkPlan(val route: WalkRoute? = null)

class RidingData(val paths: List<RoutePath>? = null)

/** The riding ways between two points, best first. */
class RouteRidingPlan(val data: RidingData? = null)

class TransitRoute(val transits: List<RoutePath>? = null)

/** The bus and metro ways between two points, best first. */
class RouteBusPlan(val route: TransitRoute? = null)
