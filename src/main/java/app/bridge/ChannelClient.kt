/*
 * Forwards a named event and its optional payload to a message channel.
 */
package app.bridge

import messaging.MessageChannel
import t8.l_2

internal class ChannelClient(private val channel: MessageChannel) {

    fun sendEvent(viewTag: Any, eventName: String, message: l_2?) {
        channel.send(eventName, message)
    }
}
