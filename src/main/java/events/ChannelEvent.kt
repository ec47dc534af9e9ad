package events

import app.bridge.ChannelClient

/**
 * A view event: [viewTag] names the view that sends it; [handle] hands it to the client that sends it on.
 */
abstract class ChannelEvent<T>(val viewTag: Int) {
    internal abstract fun handle(client: ChannelClient)
}
