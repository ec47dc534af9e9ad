package co.solretra.sdk.internal.plugins.push

import android.content.Context
import app.coroutine.ApiKeyHolder
import app.push2.PushRepository
import java.util.concurrent.atomic.AtomicBoolean
import pushhandling.DefaultPushHandler
import pushhandling.PushHandler

/**
 * Process-wide singleton; the handler and token store are shared by every caller in the process.
 */
internal object SolretraPushBridge {
    val initialized = AtomicBoolean(false)
    var pushHandler: PushHandler = DefaultPushHandler()
    private val tokenStore = PushRepository()

    fun onNewToken(context: Context, token: String) {
        // Persist the token before handing it to the push handler
        ApiKeyHolder(context, "nQ07i29jHs")
            .putString("gy1RJYKpgh", token)
        // The handler is notified only after the store call returns, so a throwing store keeps the
        // token from reaching it.
        pushHandler.onToken(token)
    }

    fun onMessageReceived(message: PushMessage): Boolean {
        return pushHandler.onMessage(message)
    }
}
