/*
 * Builds its menu in code: a vertical white list of two text items, each of which dismisses the
 * popup before running its action. Both actions open the main page route with a tab extra, the
 * home tab by default. setupMessage only relabels the messages item.
 */
package com.obdatix.common.component.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.obdatix.common.util.LogoutChecker
import com.obdatix.customer.MainPageActivity
import com.obdatix.router.base.core.helper.RouterHelper

/**
 * The "more" menu of a page's title bar: back to the home page, or to the messages (with the unread
 * count); a logged-out user's messages go through onUnLoginClick (to log in) instead.
 */
class NavigationPopupWindow(private val context: Context) : PopupWindow(context) {
    private val messageView: TextView
    private var onUnLoginClick: OnUnLoginClickListener? = null

    interface OnUnLoginClickListener {
        fun onClick()
    }

    init {
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        root.addView(item("首页") { openMain() })
        messageView = item("消息") {
            // The login state is checked at click time, not when the popup is built. With no
            // listener set, a logged-out click just closes the popup.
            if (LogoutChecker.isLogout(context)) onUnLoginClick?.onClick() else openMain(MainPageActivity.TAB_MESSAGE)
        }
        root.addView(messageView)
        contentView = root
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Being focusable, with a background set, lets a touch outside or a back press close the
        // popup.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun item(text: String, onClick: () -> Unit) = TextView(context).apply {
        this.text = text
        setTextColor(Color.parseColor("#111E38"))
        setPadding(48, 32, 48, 32)
        setOnClickListener {
            dismiss()
            onClick()
        }
    }

    private fun openMain(tab: Int = MainPageActivity.TAB_HOME) {
        RouterHelper.newInstance("/main/mainfragment").withInt(MainPageActivity.TAB_EXTRA, tab).navigation(context)
    }

    fun setOnUnLoginClick(listener: OnUnLoginClickListener) {
        onUnLoginClick = listener
    }

    /** the unread messages, shown beside the messages item */
    fun setupMessage(unread: Int) {
        // Zero or a negative count shows the plain label; 3 unread adds (3) to it.
        messageView.text = if (unread > 0) "消息（$unread）" else "消息"
    }
}
