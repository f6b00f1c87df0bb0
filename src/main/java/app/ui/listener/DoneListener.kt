/*
 * A single no-argument callback signalling that some step has finished.
 */
package app.ui.listener

interface DoneListener {

    fun onDone()
}
