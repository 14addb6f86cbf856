package com.obdatix.common.event

/** The result of an authorisation done in another app (its callback link), isSuccess when granted. */
class AuthorizeCallbackEvent {
    var isSuccess: Boolean = false
}
