/*
 * Runs the supplied callback each time its delay is computed, then always returns -1.
 */
package tasks

import functions.Supplier

class CallbackTask(val taskName: String, val recurring: Boolean, val callback: Supplier<Unit>) : Task(taskName, recurring) {
    override fun computeDelayNanos(): Long {
        callback.get()
        return -1L
    }


}
