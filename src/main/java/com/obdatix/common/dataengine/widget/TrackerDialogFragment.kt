/*
 * Ties view tracking for a dialog fragment to a private LifecycleRegistry, which it exposes in
 * place of the fragment's own lifecycle. When the view is created, a ViewTrackerHelper is built
 * for the dialog window's decor view and added as an observer of that registry, and the decor view
 * is registered with ActivityTrackerHelper. onResume moves the registry to RESUMED. onDestroyView
 * moves it to DESTROYED, unregisters the decor view and detaches the tracker.
 */
package com.obdatix.common.dataengine.widget

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.obdatix.common.dataengine.bean.BaseTrace
import com.obdatix.common.dataengine.viewtracker.ActivityTrackerHelper
import com.obdatix.common.dataengine.viewtracker.ViewTrackerHelper
import com.obdatix.common.statistics.tag.TagHelper

open class TrackerDialogFragment : DialogFragment(),LifecycleOwner {
    /**
     * Only onResume and onDestroyView send events to this registry, so observers see only the
     * states those events lead to.
     */
    private val lifecycleRegistry:LifecycleRegistry = LifecycleRegistry(this)
    private var viewTrackerHelper: ViewTrackerHelper? = null

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    fun makeTrackerTag(
        view: View?,
        id: String,
        positionId: String,
        trace: BaseTrace? = null,
        ignoreChild: Boolean = false
    ) {
        TagHelper.makeTag(view, id, positionId, trace, ignoreChild)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        // This is the same decor view that onViewCreated registered; if the dialog or window is
        // already gone, it is not unregistered.
        val rootView = dialog?.window?.decorView
        if (rootView != null) {
            ActivityTrackerHelper.instance.removeWindowView(rootView)
        }
        viewTrackerHelper?.apply {
            lifecycleRegistry.removeObserver(this)
        }
    }

    override fun onResume() {
        super.onResume()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dialogView = dialog?.window?.decorView
        if (dialogView != null) {
            // An earlier tracker is removed first, so a recreated view never leaves two trackers
            // observing the registry.
            viewTrackerHelper?.apply {
                lifecycleRegistry.removeObserver(this)
            }
            val tracker: ViewTrackerHelper =
                    ViewTrackerHelper(dialogView).also {
                // Data is prepared before the tracker starts observing the registry.
                it.prepareData()
            }
            viewTrackerHelper = tracker.also {
                lifecycleRegistry.addObserver(it)
            }
            ActivityTrackerHelper.instance.addWindowView(dialogView)
        }
    }
}
