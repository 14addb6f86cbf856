package com.obdatix.customer.jobs.job.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A field of the apply form chosen in a picker (birthday, education): its title, a note, and the
 * chosen value, or the hint until one is chosen. A tap opens the picker (the caller's click listener).
 */
class UserInfoSelectViewItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val titleView = TextView(context)
    private val noteView = TextView(context)
    private val contentView = TextView(context)
    private var content = ""

    init {
        orientation = VERTICAL
        titleView.setTextColor(Color.parseColor("#FF111E38"))
        noteView.setTextColor(Color.parseColor("#FF808999"))
        addView(titleView)
        addView(noteView)
        addView(contentView)
    }

    fun initView(title: String, note: String?, hint: String) {
        titleView.text = title
        noteView.text = note ?: ""
        noteView.visibility = if (note.isNullOrEmpty()) View.GONE else View.VISIBLE
        contentView.hint = hint
    }

    /** the chosen value, "" while none is chosen */
    fun getContent(): String = content

    fun setContent(content: String) {
        this.content = content
        contentView.text = content
    }
}
