package tasks

import java.util.logging.Logger

/**
 * Holds the logger that task logs go to (OkHttp's `TaskRunner.logger`).
 */
object TaskRunner {
    private val logger: Logger = Logger.getLogger(TaskRunner::class.java.name)

    fun logger(): Logger = logger
}
