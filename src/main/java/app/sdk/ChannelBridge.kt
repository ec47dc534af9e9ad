/*
 * Connects a message channel to event delivery, so each event the listener receives is handled by
 * one shared ChannelClient.
 */
package app.sdk

import app.bridge.ChannelClient
import events.ChannelEvent
import events.EventListener
import messaging.MessageChannel

class ChannelBridge(
    channel: MessageChannel
) {
    private val client = ChannelClient(channel)

    val listener = object : EventListener {
        override fun onEvent(event: ChannelEvent<*>) {
            event.handle(client)
        }
    }
}
