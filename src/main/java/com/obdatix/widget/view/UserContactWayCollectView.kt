package com.obdatix.widget.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.obdatix.common.entity.UserContactWayCollectionEntity
import com.obdatix.lib.router.api.util.PageJumper
import com.obdatix.widget.R

/** The card asking for the user's WeChat number; its button opens the page where it is filled in. */
class UserContactWayCollectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        inflate(context, R.layout.home_user_contact_way_view, this)
        findViewById<TextView>(R.id.tvContactGo).setOnClickListener {
            PageJumper.jumpPage(context, "USER_CONTACT_WAY", null)
        }
    }

    fun build(entity: UserContactWayCollectionEntity) {
        entity.title?.let { findViewById<TextView>(R.id.tvContactTitle).text = it }
    }
}
