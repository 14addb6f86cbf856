/*
 * Horizontal row that holds a nested avatar strip and a count label. Each setData call rebuilds
 * the strip from scratch and loads each image through the shared ImageLoader.
 */
package com.obdatix.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.support.image.ImageLoader

/**
 * Who took part: up to three round avatars side by side and "N人参与".
 */
class ParticipateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val avatars = LinearLayout(context)
    private val personText = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(avatars)
        personText.textSize = 12f
        addView(personText)
    }

    /** heads: avatar URLs; count: how many took part; size: an avatar's size in pixels */
    fun setData(heads: List<String>?, count: Int?, size: Int) {
        avatars.removeAllViews()
        // Null heads gives no avatars; a longer list is cut to its first three.
        heads.orEmpty().take(MAX_AVATARS).forEachIndexed { index, url ->
            val avatar = ImageView(context)
            val params = LayoutParams(size, size)
            if (index > 0) {
                // Each avatar after the first overlaps the one before by a third of its size: with
                // size 90, the second starts 30 pixels back.
                params.marginStart = -size / 3
            }
            avatars.addView(avatar, params)
            ImageLoader.getLoader().displayCircleImage(avatar, url)
        }
        personText.text = "${count ?: 0}人参与"
        // Leaves a gap of a third of the avatar size before the label, and no gap when there are
        // no avatars.
        personText.setPadding(if (avatars.childCount > 0) size / 3 else 0, 0, 0, 0)
    }

    fun setPersonTextColor(color: Int) {
        personText.setTextColor(color)
    }

    companion object {
        private const val MAX_AVATARS = 3
    }
}
