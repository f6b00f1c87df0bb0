/*
 * Single-argument function from P1 to R, called through apply.
 */
package functions

interface UnaryFunction<P1 : Any?, R : Any?> : Function<R> {
    fun apply(i: P1): R
}
