package com.obdatix.common.network.callback

import android.util.SparseArray
import com.obdatix.disciplehttp.response.BaseResponse

/** The answer to a module request whose entry class is T: each module's own answer by id, or onError. */
abstract class ModuleResponseCallback<T> {
    open fun onError(t: Throwable) {}

    abstract fun onResult(results: SparseArray<BaseResponse<Any>>?)
}
