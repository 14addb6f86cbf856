/*
 * Each call returns a new TraceData whose first two positions equal Level1TraceDataLambda's, and
 * only positionThi differs.
 */
package com.obdatix.customer.homepage.gaodeMap.widget

import com.obdatix.common.dataengine.bean.TraceData

object Level2TraceDataLambda : () -> TraceData {
    override fun invoke(): TraceData = TraceData().also { traceData ->
        traceData.positionFir = 8250
        traceData.positionSec = 1758
        traceData.positionThi = 565
    }
}
