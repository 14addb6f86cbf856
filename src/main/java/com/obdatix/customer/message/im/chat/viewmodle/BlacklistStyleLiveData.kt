/*
 * Each call of this lambda returns a new, valueless Boolean MutableLiveData.
 */
package com.obdatix.customer.message.im.chat.viewmodle

import androidx.lifecycle.MutableLiveData

val BlacklistStyleLiveData = {
    MutableLiveData<Boolean>()
}
