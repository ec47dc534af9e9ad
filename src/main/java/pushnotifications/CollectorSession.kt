package pushnotifications

import app.model.EventType
import appevents.AppEventsRecorder

/** Records what the user does with the SDK's notifications. */
class CollectorSession(private val appEventsRecorder: AppEventsRecorder) {
    /**
     * Each click becomes a PUSH_TAP event carrying the push id.
     */
    fun handleNotificationClick(data: NotificationData) {
        appEventsRecorder.record(EventType.PUSH_TAP, mapOf("id" to data.id))
    }
}
