/*
 * Runs a broadcast's work in a coroutine instead of inside the onReceive call. onReceive resumes
 * the SDK and takes a PendingResult through goAsync. It then launches a coroutine in the injected
 * scope, which calls the subclass's doWork under a 25000 ms timeout. The PendingResult is finished
 * in a finally block whether the work completes, fails or times out.
 */
package app.coroutine

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import sdk.client.SdkFacade

abstract class BaseReceiver(
    private val coroutineScope: CoroutineScope,
    private val sdk: SdkFacade) : BroadcastReceiver() {

    private val simpleName = javaClass.simpleName

    override fun onReceive(context: Context, intent: Intent) {
        try {
            Logger.debug("$simpleName broadcast received")
            sdk.resume(context)
            // goAsync has to be called inside onReceive; the returned result keeps the broadcast
            // active until performAsyncWork calls finish on it.
            val pendingResult = this.goAsync()
            coroutineScope.launch {
                performAsyncWork(pendingResult) {
                    try {
                        this@BaseReceiver.doWork(intent)
                        Logger.debug("$simpleName: work finished")
                    } catch (e: Exception) {
                        Logger.error("Task scheduled by $simpleName has failed", e)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error("Fatal exception while trying to execute task $simpleName", e)
        }
    }

    private suspend fun performAsyncWork(result: PendingResult?, block: suspend CoroutineScope.() -> Unit) {
        try {
            //withTimeout halts execution of given block after certain time and throws an exception
            withTimeout(25000) {
                block()
            }
        } finally {
            // This runs on success, failure and timeout alike, so the broadcast is not left
            // pending.
            result?.finish()
            Logger.debug("$simpleName: pending result finished")
        }
    }

    abstract suspend fun doWork(intent: Intent)
}
