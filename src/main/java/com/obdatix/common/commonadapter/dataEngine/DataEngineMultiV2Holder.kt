package com.obdatix.common.commonadapter.dataEngine

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.obdatix.common.commonadapter.base.ItemViewHolder

/**
 * Holder for rows of a multi-kind list that report their own point/element events.
 */
abstract class DataEngineMultiV2Holder<T>(context: Context, parent: ViewGroup?, @LayoutRes layoutId: Int) :
    ItemViewHolder<T>(context, parent, layoutId)
