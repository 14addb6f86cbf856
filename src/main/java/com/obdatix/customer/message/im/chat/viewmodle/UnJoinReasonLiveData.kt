/*
 * Each invocation of this lambda gives a new MutableLiveData of UnJoinReasonEntity, initially
 * unset.
 */
package com.obdatix.customer.message.im.chat.viewmodle

import androidx.lifecycle.MutableLiveData
import com.obdatix.customer.message.entity.UnJoinReasonEntity

val UnJoinReasonLiveData = {
    MutableLiveData<UnJoinReasonEntity>()
}
