package com.obdatix.common.commonadapter.dataEngine

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.obdatix.common.commonadapter.base.ItemViewHolder
import com.obdatix.common.dataengine.bean.BaseTrace
import com.obdatix.common.track.TrackerHelper
import com.quanovan.qtracker.entity.EventEntity
import support.core.common.track.event.EventBuilder

/**
 * Holder tracked as a whole with a point id and position id: the registered event is reported as
 * an exposure when the row comes on screen or its page returns. Clicks are reported by the
 * subclass.
 */
abstract class DataEngineSimpleV2Holder<T>(context: Context, parent: ViewGroup?, @LayoutRes layoutId: Int) :
    ItemViewHolder<T>(context, parent, layoutId) {

    private var exposureEvent: EventEntity? = null

    /**
     * data, when it is a BaseTrace, adds its business fields to the event. position is the row's
     * position as the caller counts it; the event itself has no place for it.
     */
    @JvmOverloads
    fun registerHolderView(pointId: String, positionId: String, position: Int, data: Any? = null) {
        exposureEvent = EventBuilder.buildEvent(pointId, positionId, null, data as? BaseTrace)
    }

    override fun onViewAttachedToWindow() {
        exposureEvent?.let { TrackerHelper.trackerExposureEvent(it) }
    }

    override fun onPageResume() {
        exposureEvent?.let { TrackerHelper.trackerExposureEvent(it) }
    }
}
