package tasks

/**
 * A named queue that tasks are assigned to (OkHttp's `TaskQueue`); its name leads each log line.
 */
class TaskQueue(val name: String) {
    override fun toString(): String = name
}
