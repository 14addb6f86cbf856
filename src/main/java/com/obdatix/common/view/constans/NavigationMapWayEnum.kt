package com.obdatix.common.view.constans

/** the ways to get to a job that the navigation map plans: on foot, by bike, by bus, by car */
enum class NavigationMapWayEnum {
    WALK, RIDE, BUS, DRIVE
}
