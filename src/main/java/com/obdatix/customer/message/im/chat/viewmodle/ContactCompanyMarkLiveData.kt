/*
 * Invoking this lambda builds a separate Boolean MutableLiveData, so no two calls share one.
 */
package com.obdatix.customer.message.im.chat.viewmodle

import androidx.lifecycle.MutableLiveData

val ContactCompanyMarkLiveData = {
    MutableLiveData<Boolean>()
}
