package com.obdatix.common.component

/**
 * One step of a QueueProcess, usually a popup. process runs when the step's turn comes; the step
 * calls queue.finish(this) when it is done (its popup closed, or nothing to show), and the queue
 * moves on.
 */
abstract class IProcess {
    abstract fun process(queue: IQueue)

    /** The queue is destroyed with its page: the step lets go of what it holds. */
    open fun onDestroy() {
    }
}
