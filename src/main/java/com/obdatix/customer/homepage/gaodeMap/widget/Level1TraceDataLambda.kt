/*
 * Each call returns a new TraceData with its three position fields filled in.
 */
package com.obdatix.customer.homepage.gaodeMap.widget

import com.obdatix.common.dataengine.bean.TraceData

object Level1TraceDataLambda : () -> TraceData {
    override fun invoke(): TraceData = TraceData().also { traceData ->
        traceData.positionFir = 8250
        traceData.positionSec = 1758
        // positionThi is -1 here, while Level2TraceDataLambda keeps the first two values and sets
        // 565.
        traceData.positionThi = -1
    }
}
