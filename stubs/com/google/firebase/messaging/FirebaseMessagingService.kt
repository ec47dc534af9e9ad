// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (Firebase ships only as Android
// archives and needs the Play services app to deliver messages): a Service that hands the messaging
// intents it is started with to onMessageReceived (action MESSAGING_EVENT, string extras as the data
// map) and onNewToken (action NEW_TOKEN, extra "token").
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {

    open fun onMessageReceived(message: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_MESSAGING_EVENT -> {
                val extras = intent.extras
                val data = extras?.keySet().orEmpty()
                    .mapNotNull { key -> extras?.getString(key)?.let { key to it } }.toMap()
                // This runs on the main thread here, while the real service calls
                // onMessageReceived on a background thread.
                onMessageReceived(RemoteMessage(data))
            }
            ACTION_NEW_TOKEN -> intent.getStringExtra(EXTRA_TOKEN)?.let { onNewToken(it) }
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    companion object {
        const val ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT"
        const val ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN"
        const val EXTRA_TOKEN = "token"
    }
}
