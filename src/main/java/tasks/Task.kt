/*
 * Base for named tasks that belong to at most one TaskQueue. assignQueue ignores a repeat of the
 * same queue and throws IllegalStateException for a different one.
 */
package tasks

abstract class Task(val name: String, val daemon: Boolean = true) {
    var queue: TaskQueue? = null
    var delayNanos = -1L


    fun assignQueue(queue: TaskQueue) {
        if (this.queue === queue) return
        check(this.queue == null) { "task is in multiple queues" }
        this.queue = queue
    }

    override fun toString(): String = name

    abstract fun computeDelayNanos(): Long


}
