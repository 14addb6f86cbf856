package com.obdatix.common.dataengine.viewtracker.exposure

import android.view.View

/**
 * An exposure pass over a root view: each view tagged by TagHelper for exposure that is in sight is
 * reported once, until resetExposure.
 */
interface ITrackerExposure {
    /** immediately: check now; otherwise one pass runs shortly after, however many ask for it meanwhile */
    operator fun invoke(rootView: View?, immediately: Boolean = false)

    /** Takes the page now in front as the one the events of later passes happened on. */
    fun prepareData()

    /** The views in sight count as shown anew (the page came back). */
    fun resetExposure()
}
