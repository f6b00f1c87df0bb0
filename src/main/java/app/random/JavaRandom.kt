/*
 * Backs the generator base with a subclass-supplied java.util.Random, whose nextInt feeds both
 * draw methods.
 */
package app.random

import java.util.Random

internal abstract class JavaRandom: RandomBase() {
    public override fun nextBounded(bits: Int): Int = RandomChecks.boundedValue(random().nextInt(), bits)
    public override fun nextInt(): Int = random().nextInt()
    public abstract fun random(): Random
}
