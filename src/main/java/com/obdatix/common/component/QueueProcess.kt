package com.obdatix.common.component

/**
 * Runs steps (popups) one at a time, in the order they were added. start() runs the first waiting
 * step; when it finishes, the next runs. A step may run only when the listener set with
 * setCanProcessNextListener lets it; otherwise the queue stops before it until start() is called
 * again (for example when the page comes back).
 */
class QueueProcess : IQueue {
    private val waiting = ArrayList<IProcess>()
    private var running: IProcess? = null
    private var canProcessNext: (IProcess) -> Boolean = { true }
    private var destroyed = false

    /** whether the running step has put a popup on screen */
    var runningShowsPopup = false
        private set

    fun setCanProcessNextListener(listener: (IProcess) -> Boolean) {
        canProcessNext = listener
    }

    fun containerProcess(item: IProcess): Boolean = item === running || waiting.contains(item)

    fun add(item: IProcess) {
        waiting.add(item)
    }

    /** Puts the step first in line and runs it at once when no step is running. */
    fun addImmediate(item: IProcess) {
        waiting.remove(item)
        waiting.add(0, item)
        if (running == null) {
            start()
        }
    }

    /** true while no step is running */
    fun isAllFinished(): Boolean = running == null

    fun start() {
        if (destroyed || running != null) {
            return
        }
        val next = waiting.firstOrNull() ?: return
        if (!canProcessNext(next)) {
            return
        }
        waiting.removeAt(0)
        running = next
        runningShowsPopup = false
        next.process(this)
    }

    override fun finish(process: IProcess) {
        if (process !== running) {
            return
        }
        running = null
        start()
    }

    override fun markHasShowPopup() {
        runningShowsPopup = true
    }

    fun onDestroy() {
        destroyed = true
        running?.onDestroy()
        running = null
        waiting.forEach { it.onDestroy() }
        waiting.clear()
    }
}
