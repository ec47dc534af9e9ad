package tasks

import app.logging.Logger
import kotlinx.coroutines.withTimeout

/**
 * Runs one named task under a timeout; a failure is logged with the task's name and rethrown, so the
 * calling job can ask to be rescheduled.
 */
object TaskRunner {
    suspend fun run(timeoutMillis: Long, name: String, block: suspend () -> Unit) {
        try {
            // A timeout throws TimeoutCancellationException, an Exception, so it is logged too.
            withTimeout(timeoutMillis) { block() }
        } catch (e: Exception) {
            Logger.warning("$name failed", e)
            // The original exception is rethrown unchanged.
            throw e
        }
    }
}
