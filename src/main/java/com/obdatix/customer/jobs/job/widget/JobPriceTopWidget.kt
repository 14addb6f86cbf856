package com.obdatix.customer.jobs.job.widget

import android.content.Context
import android.util.AttributeSet

/** A member job's fee, shown above the bottom bar (as JobPriceWidget, with a label). */
class JobPriceTopWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : JobPriceWidget(context, attrs) {
    init {
        addView(android.widget.TextView(context).apply { text = "报名费" }, 0)
    }
}
