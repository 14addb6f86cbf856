/*
 * A factory lambda, where every invocation yields its own empty Boolean MutableLiveData.
 */
package com.obdatix.customer.message.im.chat.viewmodle

import androidx.lifecycle.MutableLiveData

val InvitingStyleLiveData = {
    MutableLiveData<Boolean>()
}
