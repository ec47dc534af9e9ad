package app.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import app.coordination.DataCollectionCoordinator
import app.model.EventType
import app.solretra.injection.ServiceLocator
import co.solretra.sdk.internal.plugins.push.PushMessage
import co.solretra.sdk.internal.push.notifications.NotificationClickHandlingActivity
import co.solretra.sdk.internal.push.notifications.NotificationDiscardReceiver
import pushnotifications.NotificationData

/**
 * Handles the SDK's own push messages, which carry a push id: the delivery is recorded as a
 * PUSH_DELIVERY event with the message's data as its properties, so the remote config's event
 * matchers decide which deliveries start a realtime collection. A push with a title or a text is
 * also shown as a notification, whose tap and dismissal are recorded as PUSH_TAP and PUSH_DISCARD.
 */
class PushDeliveryHandler(
    val dataCollectionCoordinator: DataCollectionCoordinator,
) {
    fun handle(message: PushMessage): Boolean {
        val id = message.data[KEY_PUSH_ID] ?: return false
        dataCollectionCoordinator.record(EventType.PUSH_DELIVERY, message.data - KEY_PUSH_ID + ("id" to id))
        val title = message.data[KEY_TITLE]
        val text = message.data[KEY_TEXT]
        if (title != null || text != null) notify(id, title, text)
        return true
    }

    private fun notify(id: String, title: String?, text: String?) {
        val context = ServiceLocator.application()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT))
            Notification.Builder(context, CHANNEL_ID)
        } else {
            @Suppress("DEPRECATION")
            Notification.Builder(context)
        }
        // One request code per push id, so each notification keeps its own intents.
        val requestCode = id.hashCode()
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val click = Intent(context, NotificationClickHandlingActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra(NotificationClickHandlingActivity.KEY_NOTIFICATION_DATA, NotificationData(id))
        val discard = Intent(context, NotificationDiscardReceiver::class.java)
            .putExtra(NotificationDiscardReceiver.KEY_NOTIFICATION_ID, id)
        val notification = builder
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, requestCode, click, flags))
            .setDeleteIntent(PendingIntent.getBroadcast(context, requestCode, discard, flags))
            .build()
        manager.notify(id, 0, notification)
    }

    companion object {
        /** Data key of the push id; a message without it belongs to the host app. */
        const val KEY_PUSH_ID = "rB8wNc2TqL"

        /** Data keys of the notification's title and text. */
        const val KEY_TITLE = "tQ6mZs1VhE"
        const val KEY_TEXT = "xK9dLw4PaJ"

        private const val CHANNEL_ID = "Hc5nYr8GuM"
    }
}
