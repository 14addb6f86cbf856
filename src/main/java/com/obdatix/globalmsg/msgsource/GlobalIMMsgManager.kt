package com.obdatix.globalmsg.msgsource

/**
 * The source of the in-app banners for new chat messages. Chat messages come from the IM service,
 * which is not part of this build; so while registered no chat message arrives and no banner is
 * shown.
 */
object GlobalIMMsgManager {
    var isRegistered = false
        private set

    fun init() {
        isRegistered = true
    }

    fun unRegister() {
        isRegistered = false
    }
}
