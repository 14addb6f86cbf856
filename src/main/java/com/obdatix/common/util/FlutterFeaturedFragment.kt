/*
 * Flutter fragment that tells the trace id helper it has resumed each time it becomes visible.
 */
package com.obdatix.common.util

import shared.core.track.ViewTrackerConfig

class FlutterFeaturedFragment : WrapExceptionFlutterFragment() {
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            ViewTrackerConfig.getTraceIdHelper().onFragmentResume(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
