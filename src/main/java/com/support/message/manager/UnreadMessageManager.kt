package com.support.message.manager

/**
 * The user's unread messages across conversations. The IM service is not part of this build (its kit
 * is a stand-in without conversations), so nothing is ever unread.
 */
object UnreadMessageManager {
    fun getUnreadTotalCount(): Int = 0
}
