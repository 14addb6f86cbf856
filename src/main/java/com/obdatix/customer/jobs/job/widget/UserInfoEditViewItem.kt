/*
 * Stacks a title, an optional note and an EditText built in code. Callers reach the EditText only
 * through the pass-through methods below, which set up, listen to and read the input. The note row
 * hides when the note is null or empty.
 */
package com.obdatix.customer.jobs.job.widget

import android.content.Context
import android.graphics.Color
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.obdatix.customer.jobs.R

/** A text field of the apply form: its title, a note beside it, and the input (et_content). */
class UserInfoEditViewItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val titleView = TextView(context)
    private val noteView = TextView(context)
    private val contentView = EditText(context)

    init {
        orientation = VERTICAL
        titleView.setTextColor(Color.parseColor("#FF111E38"))
        noteView.setTextColor(Color.parseColor("#FF808999"))
        // Gives the input a resource id, so code that looks it up by et_content finds it, and the
        // framework can save and restore its text by id.
        contentView.id = R.id.et_content
        addView(titleView)
        addView(noteView)
        addView(contentView)
    }

    fun initView(title: String, note: String?) {
        titleView.text = title
        noteView.text = note ?: ""
        noteView.visibility = if (note.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun addContentTextWatcher(watcher: TextWatcher) {
        // Adds the watcher instead of replacing one, so several watchers can run side by side.
        contentView.addTextChangedListener(watcher)
    }

    fun setContentFocusListener(listener: OnFocusChangeListener) {
        // Replaces any focus listener that was set earlier.
        contentView.onFocusChangeListener = listener
    }

    fun setContentClickListener(listener: OnClickListener) {
        contentView.setOnClickListener(listener)
    }

    fun setHint(hint: String) {
        contentView.hint = hint
    }

    fun setMaxLength(length: Int) {
        // Replaces every existing input filter with this one length limit; setMaxLength(18) caps
        // the text at 18 characters.
        contentView.filters = arrayOf(InputFilter.LengthFilter(length))
    }

    fun setMaxLines(lines: Int) {
        contentView.maxLines = lines
    }

    /**
     * Returns "" when nothing has been typed.
     */
    fun getContent(): String = contentView.text.toString()

    fun setContent(content: String) {
        // setText also fires the watchers added through addContentTextWatcher.
        contentView.setText(content)
    }
}
