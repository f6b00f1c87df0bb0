package tasks

/** Logs [s] for [task] in [queue] at FINE level. */
fun log(task: Task, queue: TaskQueue, s: String) {
    writeLog(task, queue, s)
}

/** Formats a nanosecond duration, rounded to s, ms or µs, padded to six characters. */
fun formatNanos(nanos: Long): String {
    var t: Pair<Long, String>
    // Adding or subtracting half a unit before dividing rounds half away from zero, because Long
    // division truncates toward zero. Cutoffs sit at 999_500, so 999_600 ns gives "  1 ms", not
    // "1000 µs".
    t = when {
        nanos <= -999500000L -> (nanos - (500L * 1000000L)) / (1000L * 1000000L) to " s "

        nanos <= -999500L -> (nanos - (500L * 1000L)) / (1000L * 1000L) to " ms"

        nanos <= 0L -> (nanos - 500L) / 1000L to " µs"

        nanos < 999500L -> (nanos + 500L) / 1000L to " µs"

        nanos < 999500000L -> (nanos + (500L * 1000L)) / (1000L * 1000L) to " ms"

        else -> (nanos + (500L * 1000000L)) / (1000L * 1000000L) to " s "
    }
    return String.format("%6s", t.first.toString() + t.second)
}

private fun writeLog(task: Task, queue: TaskQueue, logMessage: String) {
    // The message is left-aligned in 22 characters so task names line up.
    TaskRunner.logger().fine("${queue.name} ${String.format("%-22s", logMessage)}: ${task.name}")
}
