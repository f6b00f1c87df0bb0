/*
 * Tests the half-open range draw nextInt(from, until) of RandomBase. It runs the draw through a
 * JavaRandom subclass fed a seeded java.util.Random and through the companion's default generator.
 * It also checks that an empty or reversed range throws IllegalArgumentException with its message.
 */
package app.random

import java.util.Random
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class RandomBaseTest {

    /**
     * A fixed seed makes the thousand draws repeat exactly, so a failing value comes back on every
     * run.
     */
    private fun seeded(seed: Long): RandomBase = object : JavaRandom() {
        private val random = Random(seed)
        override fun random(): Random = random
    }

    @Test
    fun javaRandomStaysInRange() {
        val random = seeded(7)
        repeat(1000) {
            // a power-of-two size takes its bits directly; the others draw and redraw
            assertTrue(random.nextInt(8, 16) in 8 until 16)
            assertTrue(random.nextInt(-5, 7) in -5 until 7)
            // sizes past Int.MAX_VALUE: 2^31 exactly, and wider than that
            assertTrue(random.nextInt(-(1 shl 30), 1 shl 30) in -(1 shl 30) until (1 shl 30))
            assertTrue(random.nextInt(-2_000_000_000, 2_000_000_000) in -2_000_000_000 until 2_000_000_000)
        }
        // Three hundred draws over three values make a missing value very unlikely, and with seed
        // 7 the outcome is the same each run.
        assertEquals(setOf(0, 1, 2), (1..300).map { random.nextInt(0, 3) }.toSet())
        // A range of width one has a single member: [4, 5) can only give 4.
        assertEquals(4, random.nextInt(4, 5))
    }

    @Test
    fun theDefaultGeneratorStaysInRange() {
        repeat(1000) { assertTrue(RandomBase.nextInt(10, 20) in 10 until 20) }
    }

    @Test
    fun anEmptyRangeIsRejected() {
        val e = assertThrows(IllegalArgumentException::class.java) { RandomBase.nextInt(5, 5) }
        assertEquals("Random range is empty: [5, 5).", e.message)
        // A reversed range, with until below from, is rejected like an empty one, here on the
        // seeded subclass.
        assertThrows(IllegalArgumentException::class.java) { seeded(1).nextInt(3, 2) }
    }
}
