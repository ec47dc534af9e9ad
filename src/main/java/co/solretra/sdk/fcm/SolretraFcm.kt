/*
 * Adapts Firebase Cloud Messaging callbacks to the SDK push bridge. It wraps only the message's
 * data map in a PushMessage and hands back the bridge's Boolean result unchanged.
 */
package co.solretra.sdk.fcm

import android.content.Context
import co.solretra.sdk.internal.plugins.push.SolretraPushBridge
import co.solretra.sdk.internal.plugins.push.PushMessage
import com.google.firebase.messaging.RemoteMessage

object SolretraFcm {

    @JvmStatic
    fun onMessageReceived(message: RemoteMessage): Boolean {
        return SolretraPushBridge.onMessageReceived(PushMessage(message.data))
    }

    @JvmStatic
    fun onNewToken(context: Context, token: String) {
        SolretraPushBridge.onNewToken(context, token)
    }
}
