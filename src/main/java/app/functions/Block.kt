/*
 * Zero-argument callable returning R; as a fun interface, lambdas convert to it.
 */
package app.functions

fun interface Block<R> : Function<R> {
    fun invoke(): R
}
