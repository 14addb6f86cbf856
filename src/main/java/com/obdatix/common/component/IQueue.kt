package com.obdatix.common.component

/** What a running step of a queue tells it. */
interface IQueue {
    /** The step is done; the next one may run. */
    fun finish(process: IProcess)

    /** The running step put a popup on screen. */
    fun markHasShowPopup()
}
