/*
 * Builds a Chinese travel-time label from up to three optional route results: walking, riding and
 * bus/metro. The defaultDistanceFormat getter takes the first path or transit of each non-null,
 * non-empty result and appends one segment per mode, in that order, to a lazily created
 * StringBuilder. The text is cached. Once the builder holds anything, later reads return it
 * unchanged, even if result or busResult are reassigned.
 */
package com.obdatix.common.entity

import android.text.TextUtils

import com.obdatix.common.util.map.entity.RouteBusPlan
import com.obdatix.common.util.map.entity.RouteRidingPlan
import com.obdatix.common.util.map.entity.RouteWalkPlan

import base.core.common.util.TimeUtil

class RouteLineInfoEntity(
    //步行
    private val walk: RouteWalkPlan? = null,
    //骑行
    var result: RouteRidingPlan? = null,
    //公交路线
    var busResult: RouteBusPlan? = null,
    //路线类型
    val type: Int,
) {
    private val distanceBuilder : StringBuilder by lazy {
        StringBuilder()
    }

    val defaultDistanceFormat : String
        get() {
            // A non-empty builder means an earlier read already produced the label.
            if(!TextUtils.isEmpty(distanceBuilder)) {
                return distanceBuilder.toString()
            }
            //先清空
            distanceBuilder.clear()

            //步行
            walk?.route?.paths?.let { item ->
                if(item.isNotEmpty()) {
                    // Only the first path counts; a null duration is treated as 0 seconds.
                    val walkTime = item[0].duration?:0
                    val m = walkTime / 60
                    // Under 60 seconds (e.g. 45 s gives m = 0), the label shows 1 minute instead
                    // of calling TimeUtil.
                    if (m == 0) {
                        distanceBuilder.append("步行" + 1 + "分钟")
                    } else {
                        distanceBuilder.append("步行" + TimeUtil.secondToChineseUnitTime(walkTime, false))
                    }
                }
            }

            //骑车
            result?.data?.paths?.let { item ->
                if(item.isNotEmpty()) {
                    val ridingTime = item[0].duration?:0
                    val m = ridingTime / 60
                    if (m == 0) {
                        distanceBuilder.append("骑行" + 1 + "分钟")
                    } else {
                        distanceBuilder.append("骑行" + TimeUtil.secondToChineseUnitTime(ridingTime, false))
                    }
                }
            }

            //公交
            busResult?.route?.transits?.let {
                if(it.isNotEmpty()) {
                    val busTime = it[0].duration?:0
                    val m = busTime / 60
                    if (m == 0) {
                        distanceBuilder.append("公交地铁" + 1 + "分钟")
                    } else {
                        distanceBuilder.append("公交地铁" + TimeUtil.secondToChineseUnitTime(busTime, false))
                    }
                }
            }
            // If no mode has data, this is empty, so the next read tries to build it again.
            return distanceBuilder.toString()
        }
}
