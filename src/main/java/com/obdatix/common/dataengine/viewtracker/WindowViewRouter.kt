package com.obdatix.common.dataengine.viewtracker

import android.view.View

/** The tracker's debug tools: the root views of the windows open over the screen (dialogs), newest first. */
internal class WindowViewRouter {
    private val windows = ArrayList<View>()

    fun addWindowView(rootView: View) {
        windows.remove(rootView)
        windows.add(0, rootView)
    }

    fun removeWindowView(rootView: View) {
        windows.remove(rootView)
    }

    /** Gives callback each window until one answers true; false when none did. */
    fun traversalRootView(callback: (rootView: View?) -> Boolean): Boolean {
        return ArrayList(windows).any { callback(it) }
    }
}
