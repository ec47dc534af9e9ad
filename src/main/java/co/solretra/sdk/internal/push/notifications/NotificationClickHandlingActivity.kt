package co.solretra.sdk.internal.push.notifications

import android.app.Activity
import android.os.Bundle
import sdk.client.SdkFacade
import app.solretra.injection.ServiceLocator
import app.logging.Logger
import pushnotifications.NotificationData

internal class NotificationClickHandlingActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // The SDK is resumed first because this activity can be launched by a notification tap
            // in a fresh process.
            SdkFacade.resume(this)
            // A missing extra or a value of another type throws here and is caught below, so the
            // click is logged and dropped.
            ServiceLocator.collectorSession(this)
                .handleNotificationClick(intent.getParcelableExtra<NotificationData>(KEY_NOTIFICATION_DATA)!!)
        } catch (e: Exception) {
            Logger.error("Handling notification click failed", e)
        }
        // Runs on success and failure alike, so the activity never stays on screen.
        finish()
    }

    companion object {
        /**
         * Must match the extra key used when the notification's click intent is built.
         */
        internal const val KEY_NOTIFICATION_DATA = "NGMOplaGXr"
    }
}
