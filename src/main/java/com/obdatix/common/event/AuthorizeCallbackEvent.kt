package com.obdatix.common.event

/** The cloud assistant's authorisation came back (AuthorizeCallbackActivity): whether it succeeded. */
class AuthorizeCallbackEvent {
    var isSuccess: Boolean = false
}
