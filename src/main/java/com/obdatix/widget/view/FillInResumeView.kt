/*
 * Inflates its layout into itself and wires the button once at construction, so build only loads
 * the avatar and can be called again with new data.
 */
package com.obdatix.widget.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.support.image.ImageLoader
import com.obdatix.common.entity.HomeJobIntentionEntity
import com.obdatix.lib.router.api.util.PageJumper
import com.obdatix.widget.R

/** The card asking the user to complete a resume, with their avatar; its button opens the resume page. */
class FillInResumeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        inflate(context, R.layout.home_fill_in_resume_view, this)
        findViewById<TextView>(R.id.tvResumeGo).setOnClickListener {
            PageJumper.jumpPage(context, "RESUME_EDIT", null)
        }
    }

    fun build(entity: HomeJobIntentionEntity?) {
        // The avatar view is found on each call; with a null entity the loader is given a null
        // image address.
        ImageLoader.getLoader().displayCircleImage(findViewById<ImageView>(R.id.ivResumeAvatar), entity?.headImg)
    }
}
