package com.obdatix.common.commonadapter.dataEngine

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.obdatix.common.commonadapter.base.ItemViewHolder

/**
 * Holder that reports its own exposure: callbackExposure is called when the row comes on screen
 * or its page returns.
 */
abstract class DataEngineCallbackHolder<T>(context: Context, parent: ViewGroup?, @LayoutRes layoutId: Int) :
    ItemViewHolder<T>(context, parent, layoutId) {

    open fun callbackExposure() {
    }

    override fun onViewAttachedToWindow() {
        callbackExposure()
    }

    override fun onPageResume() {
        callbackExposure()
    }
}
