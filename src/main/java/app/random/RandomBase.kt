package app.random

import app.platform.Platform
import java.io.Serializable

/**
 * The abstract base class for all random number generators.
 *
 * A pseudo-random number generator is a program that generates a sequence
 * of numbers that appears to be random.
 */
public abstract class RandomBase {
    /**
     * Returns an [Int] value from the bit sequence of length [bits] obtained from this random number generator.
     */
    public abstract fun nextBounded(bits: Int): Int

    /** Default generator; delegates every call to the platform's random number generator. */
    public companion object : RandomBase(), Serializable {

        /**
         * The provider is resolved once, when the companion is first initialized.
         */
        private val instance = Platform.instance.randomProvider()

        override fun nextBounded(bits: Int): Int = instance.nextBounded(bits)
        override fun nextInt(): Int = instance.nextInt()
        override fun nextInt(from: Int, until: Int): Int = instance.nextInt(from, until)
    }

    /** Returns a random number of type [Int]. */
    public abstract fun nextInt(): Int

    /**
     * Returns a new random number of type [Int] in the specified range.
     *
     * Generates a random number `r` such that `from <= r < until`.
     */
    public open fun nextInt(from: Int, until: Int): Int {
        RandomChecks.checkRange(from, until)

        val n = until - from

        if (n > 0 || n == Int.MIN_VALUE) {
            // For a power-of-two size, taking log2(n) bits is uniform with no rejection. For
            // example, 8..16 gives n = 8, so 3 bits.
            if ((-n and n) == n) {
                val bits = RandomChecks.log2(n)
                return nextBounded(bits) + from
            }

            while (true) {
                // This draws a non-negative 31-bit value. Values in the last partial block of size
                // n overflow the sum to negative and are redrawn, so every residue is equally
                // likely.
                val rnd = nextInt() ushr 1
                val value = rnd % n
                if (rnd - value + (n - 1) >= 0) {
                    return value + from
                }
            }

        }

        // The size overflowed because the range is wider than Int.MAX_VALUE. Full ints are drawn
        // until one falls inside it.
        while (true) {
            val rnd = nextInt()
            if (from <= rnd && rnd < until)
                return rnd
        }
    }
}
