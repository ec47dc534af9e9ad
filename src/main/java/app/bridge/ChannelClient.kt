package app.bridge

import channel.MessageChannel
import payload.EventPayload

internal class ChannelClient(private val channel: MessageChannel) {

    /**
     * The name and payload are forwarded unchanged, including a null payload.
     */
    fun sendEvent(viewTag: Any, eventName: String, message: EventPayload?) {
        channel.send(eventName, message)
    }
}
