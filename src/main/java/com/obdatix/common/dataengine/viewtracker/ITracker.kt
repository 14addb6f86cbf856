package com.obdatix.common.dataengine.viewtracker

import android.view.View

/** Follows one root view (a screen's or a dialog's) so that its tagged views are checked for exposure. */
interface ITracker {
    fun attachRootView(rootView: View?)

    fun detachRootView()
}
