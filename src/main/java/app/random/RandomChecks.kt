package app.random

/**
 * Range checks and bit helpers used by [RandomBase] and [JavaRandom] (kotlin.random's
 * `checkRangeBounds`, `fastLog2` and `takeUpperBits`).
 */
internal object RandomChecks {

    /** Throws IllegalArgumentException when `[from, until)` holds no value. */
    fun checkRange(from: Int, until: Int) {
        require(until > from) { "Random range is empty: [$from, $until)." }
    }

    /** The index of the highest one bit: log2 of a power of two. */
    fun log2(value: Int): Int = 31 - Integer.numberOfLeadingZeros(value)

    /** The upper [bitCount] bits of [value] as a non-negative Int; 0 bits give 0. */
    fun boundedValue(value: Int, bitCount: Int): Int =
        value.ushr(32 - bitCount) and (-bitCount).shr(31)
}
