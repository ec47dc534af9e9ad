/*
 * Firebase messaging service that forwards each received message and each new token to
 * SolretraFcm. It discards the message result and passes itself as the Context.
 */
package co.solretra.sdk.fcm.internal

import co.solretra.sdk.fcm.SolretraFcm
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class SolretraFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        SolretraFcm.onMessageReceived(message)
    }

    override fun onNewToken(token: String) {
        SolretraFcm.onNewToken(this, token)
    }
}
