package com.obdatix.customer.jobs.job.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.obdatix.customer.jobs.famouscompany.entity.KeyValueEntity

/** The profile fields the user has already given, shown read-only in the apply form: "name: value" rows. */
class UserInfoConfirmedViewItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun initView(items: List<KeyValueEntity>) {
        removeAllViews()
        items.forEach {
            addView(TextView(context).apply {
                text = "${it.key}：${it.value}"
                setTextColor(Color.parseColor("#FF515A6B"))
            })
        }
    }
}
