/*
 * Answers the "location" bridge topic for web content. onCall parses the JSON request and acts
 * only when its method is getNavigationInfo. For that method it asks DistanceCalculator for route
 * plans to the given point, then builds a response holding the route text and the distance to that
 * point. The reply is posted back through UiExecutor.ui.
 */
package com.obdatix.common.jsbridge

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.obdatix.lib.util.GsonUtil
import com.obdatix.common.entity.RouteLineInfoEntity
import com.obdatix.common.util.UiExecutor
import com.obdatix.common.util.map.DistanceCalculator
import com.obdatix.jsbridge.handler.Subscriber
import com.obdatix.jsbridge.message.RequestMessage
import com.obdatix.jsbridge.message.ResponseMessage

class LocationInfoSubscribe(val activity: Activity) : Subscriber {

    override fun subscribe(): String {
        return "location"
    }

    override fun onCall(message: RequestMessage?, callBackFunction: CallBackFunction?) {
        // If the message or its params is null, the callback is never invoked.
        message?.params?.let { paramMap ->
            val jsonMap = JSON.parseObject(paramMap, HashMap::class.java) as HashMap<String, Any?>
            val responseMessage = ResponseMessage<Map<String, Any?>>()
            // Any other method value falls through without a reply.
            if (jsonMap["method"] == "getNavigationInfo") {
                // The nested params object is turned back into a string and parsed again with
                // GsonUtil. A latitude or longitude that is missing or not numeric becomes 0.0,
                // for example "abc" gives 0.0.
                val params = GsonUtil.GsonToBean(jsonMap["params"].toString(), HashMap::class.java) as HashMap<String, Any?>
                val distanceCalculator = DistanceCalculator()
                distanceCalculator.getWorkDistanceRote(
                        params["latitude"]?.toString()?.toDoubleOrNull() ?: 0.toDouble(),
                        params["longitude"]?.toString()?.toDoubleOrNull() ?: 0.toDouble(),
                        activity
                ) { routePlanWalk, routePlanRiding, routePlanBus, walkFlag ->
                    // Replies with the route description and the distance to the target point
                    val routeLineInfoEntity = RouteLineInfoEntity(routePlanWalk, routePlanRiding, routePlanBus, walkFlag)
                    val dataMap = HashMap<String, Any?>()
                    // An empty route format leaves routePlanStr out entirely, so the caller gets
                    // only distance.
                    if (routeLineInfoEntity.defaultDistanceFormat != "") {
                        dataMap.put("routePlanStr", routeLineInfoEntity.defaultDistanceFormat)
                    }
                    // The coordinates are parsed again from params here, with the same 0.0
                    // fallback as above.
                    dataMap.put("distance", distanceCalculator.getDistance(
                            params["latitude"]?.toString()?.toDoubleOrNull() ?: 0.toDouble(),
                            params["longitude"]?.toString()?.toDoubleOrNull() ?: 0.toDouble(),
                            activity
                    ))
                    responseMessage.code = 0
                    responseMessage.data = dataMap
                    // onCallBack goes through UiExecutor.ui rather than running directly on
                    // whatever thread delivered the route result.
                    UiExecutor.ui { callBackFunction?.onCallBack(JSON.toJSONString(responseMessage)) }
                }

            }
        }

    }

}
