/*
 * Zero-argument producer of a value of type R.
 */
package functions

interface Supplier<R : Any?> : Function<R> {
    fun get(): R
}
