/*
 * Retrofit declarations for route requests. Each method posts origin and destination as form
 * fields and returns an RxJava Observable of the server's BaseResponse, which wraps the plan type
 * for that way of travelling.
 */
package com.obdatix.common.util.map

import com.obdatix.common.util.map.entity.RouteBusPlan
import com.obdatix.common.util.map.entity.RouteRidingPlan
import com.obdatix.common.util.map.entity.RouteWalkPlan
import com.obdatix.disciplehttp.response.BaseResponse
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The ways between two points ("longitude,latitude"), by how one goes. */
interface MapRouteService {
    @FormUrlEncoded
    @POST("map/route/walking")
    fun walking(@Field("origin") origin: String, @Field("destination") destination: String): Observable<BaseResponse<RouteWalkPlan>>

    /**
     * Driving results are parsed into RouteWalkPlan, the same type walking uses.
     */
    @FormUrlEncoded
    @POST("map/route/driving")
    fun driving(@Field("origin") origin: String, @Field("destination") destination: String): Observable<BaseResponse<RouteWalkPlan>>

    /**
     * Riding plans keep their paths under data rather than route, as RouteRidingPlan declares.
     */
    @FormUrlEncoded
    @POST("map/route/riding")
    fun riding(@Field("origin") origin: String, @Field("destination") destination: String): Observable<BaseResponse<RouteRidingPlan>>

    /**
     * Transit plans list their ways under route.transits.
     */
    @FormUrlEncoded
    @POST("map/route/transit")
    fun transit(@Field("origin") origin: String, @Field("destination") destination: String): Observable<BaseResponse<RouteBusPlan>>
}
