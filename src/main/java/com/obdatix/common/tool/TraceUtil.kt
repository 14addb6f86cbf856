package com.obdatix.common.tool

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.dataengine.report.TraceReporter

/** TraceData reports, and the report of the location permission's state. */
object TraceUtil {
    /** TraceData.specialType of the events named by siteId and blockId */
    const val CLICK_TYPE = 2

    @JvmStatic
    fun traceClickEvent(data: TraceData?) {
        TraceReporter.traceClickEvent(data)
    }

    @JvmStatic
    fun traceExposureEvent(data: TraceData?) {
        TraceReporter.traceExposureEvent(data)
    }

    /** Exposure 2034/1008, third id 1 when the app may use the precise location, 2 when not. */
    @JvmStatic
    fun tracePermission(context: Context) {
        val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
        TraceReporter.traceExposureEvent(TraceData(2034L, 1008L, if (granted) 1L else 2L))
    }
}
