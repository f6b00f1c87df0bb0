/*
 * Tests CallbackTask, the log helper and formatNanos. A callback task runs its supplier on each
 * computeDelayNanos call and returns -1, and it stays bound to the first queue it is given. The
 * log line carries the queue, the message and the task name. Durations print rounded to one unit
 * in a fixed width.
 */
package tasks

import functions.Supplier
import java.util.logging.Handler
import java.util.logging.Level
import java.util.logging.LogRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test

class CallbackTaskTest {

    @Test
    fun runsItsCallbackOnEachRunAndReportsNoFurtherDelay() {
        var runs = 0
        val task = CallbackTask("ping", true, object : Supplier<Unit> {
            override fun get() {
                runs++
            }
        })

        // Two calls give two runs, so the task is not spent after its first run, and -1 comes back
        // both times.
        assertEquals(-1L, task.computeDelayNanos())
        assertEquals(-1L, task.computeDelayNanos())
        assertEquals(2, runs)
        assertEquals("ping", task.name)
        assertEquals(true, task.daemon)
    }

    @Test
    fun aTaskStaysInTheQueueItWasGiven() {
        val task = CallbackTask("t", false, object : Supplier<Unit> {
            override fun get() {}
        })
        val queue = TaskQueue("Q1")

        task.assignQueue(queue)
        // Assigning the same queue again is accepted; only a different queue throws.
        task.assignQueue(queue)
        assertSame(queue, task.queue)
        assertThrows(IllegalStateException::class.java) { task.assignQueue(TaskQueue("Q2")) }
    }

    @Test
    fun theLogNamesQueueAndTaskAtFineLevel() {
        val records = ArrayList<LogRecord>()
        val logger = TaskRunner.logger()
        val handler = object : Handler() {
            override fun publish(record: LogRecord) {
                records.add(record)
            }
            override fun flush() {}
            override fun close() {}
        }
        // The old level is restored and the handler removed in finally, so the FINE level and the
        // recording handler do not carry over into other tests.
        val level = logger.level
        logger.level = Level.FINE
        logger.addHandler(handler)
        try {
            log(CallbackTask("upload", true, object : Supplier<Unit> { override fun get() {} }), TaskQueue("Q7"), "starting")
        } finally {
            logger.removeHandler(handler)
            logger.level = level
        }

        assertEquals(1, records.size)
        assertEquals(Level.FINE, records[0].level)
        // The line reads queue name, then the message padded with spaces to a fixed width, then a
        // colon and the task name.
        assertEquals("Q7 starting              : upload", records[0].message)
    }

    @Test
    fun durationsAreRoundedToTheirUnitAndPadded() {
        assertEquals("  1 µs", formatNanos(1_400L))
        // 999_600 ns prints as 1 ms rather than 1000 µs. Halves round away from zero, so 1_500_000
        // ns gives 2 ms and -1_500 ns gives -2 µs. The unit is padded to two characters, which
        // gives "s ".
        assertEquals("  1 ms", formatNanos(999_600L))
        assertEquals("  2 ms", formatNanos(1_500_000L))
        assertEquals("  3 s ", formatNanos(3_000_000_000L))
        assertEquals(" -2 µs", formatNanos(-1_500L))
    }
}
