package com.obdatix.common.track

import com.quanovan.qtracker.EventUploader
import com.quanovan.qtracker.entity.EventEntity
import shared.core.track.ViewTrackerConfig

/** Reports tracker events: each is stamped with its kind, page and time and handed to the uploader. */
object TrackerHelper {

    /**
     * source: the click starts a page flow and becomes the start position that later events refer to;
     * by default as the event was built.
     */
    @JvmStatic
    @JvmOverloads
    fun trackerClickEvent(entity: EventEntity, source: Boolean = entity.source) {
        entity.eventType = EventEntity.TYPE_CLICK
        if (source) {
            entity.source = true
            ViewTrackerConfig.getInstance().builder.startPosition = entity
        }
        report(entity)
    }

    @JvmStatic
    fun trackerExposureEvent(entity: EventEntity) {
        entity.eventType = EventEntity.TYPE_EXPOSURE
        report(entity)
    }

    private fun report(entity: EventEntity) {
        if (entity.currentId == null) {
            entity.currentId = ViewTrackerConfig.getCurrentPageId()
        }
        entity.timestamp = System.currentTimeMillis()
        EventUploader.add(entity)
    }
}
