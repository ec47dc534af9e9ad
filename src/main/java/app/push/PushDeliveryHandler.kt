package app.push

import app.coordination.DataCollectionCoordinator
import app.model.EventType
import co.solretra.sdk.internal.plugins.push.PushMessage

/**
 * Handles the SDK's own push messages, which carry a push id: the delivery is recorded as a
 * PUSH_DELIVERY event with the message's data as its properties, so the remote config's event
 * matchers decide which deliveries start a realtime collection.
 */
class PushDeliveryHandler(
    val dataCollectionCoordinator: DataCollectionCoordinator,
) {
    fun handle(message: PushMessage): Boolean {
        val id = message.data[KEY_PUSH_ID] ?: return false
        dataCollectionCoordinator.record(EventType.PUSH_DELIVERY, message.data - KEY_PUSH_ID + ("id" to id))
        return true
    }

    companion object {
        /** Data key of the push id; a message without it belongs to the host app. */
        const val KEY_PUSH_ID = "rB8wNc2TqL"
    }
}
