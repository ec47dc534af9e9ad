/*
 * Bridges a Play Services Task to a suspending call. A task that is already complete is resolved
 * at once. Otherwise the coroutine suspends until a completion listener resumes it with the
 * result, the task's exception, or cancellation.
 */
package co.solretra.sdk.gms.clients

import com.google.android.gms.tasks.Task
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Suspends until the task completes and returns its result, throwing its exception on failure.
 */
suspend fun <T> Task<T>.await(): T {
    // fast path
    return if (isComplete) {
        val e = exception
        if (e == null) {
            // A task that was cancelled without an exception is reported as a
            // CancellationException instead of returning a result.
            if (isCanceled) {
                throw CancellationException("Task $this was cancelled normally.")
            } else {
                result
            }
        } else {
            throw e
        }
    } else {
        // No cancellation handler is registered here, so cancelling the waiting coroutine does not
        // cancel the Task itself.
        suspendCancellableCoroutine { cont ->
            addOnCompleteListener {
                val e = it.exception
                if (e == null) {
                    // cont.cancel(null) cancels the waiting coroutine, so the caller sees a
                    // CancellationException.
                    if (it.isCanceled) cont.cancel(null) else cont.resume(it.result)
                } else {
                    cont.resumeWithException(e)
                }
            }
        }
    }
}
