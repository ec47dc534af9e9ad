// Stand-in for Play services' Task: the outcome of a call. The stand-ins run the platform call at once, so a Task is
// complete when it is returned (with the call's value or the exception it threw) and listeners are called at once.
package com.google.android.gms.tasks

class Task<T> private constructor(private val outcome: Result<T>) {
    val isComplete: Boolean
        get() = true

    val isCanceled: Boolean
        get() = false

    /**
     * On failure, result throws IllegalStateException, where the real Task throws
     * RuntimeExecutionException.
     */
    val exception: Exception?
        get() = outcome.exceptionOrNull() as Exception?

    val result: T
        get() = outcome.getOrElse { throw IllegalStateException("Task failed", it) }

    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> {
        listener.onComplete(this)
        return this
    }

    internal companion object {
        fun <T> of(call: () -> T): Task<T> =
            Task(try { Result.success(call()) } catch (e: Exception) { Result.failure(e) })
    }
}
