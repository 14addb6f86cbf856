/*
 * Calling this lambda creates a fresh Boolean MutableLiveData holding no initial value.
 */
package com.obdatix.customer.message.im.chat.viewmodle

import androidx.lifecycle.MutableLiveData

val SafeTipsLiveData = {
    MutableLiveData<Boolean>()
}
