package cardview

import t8.l_2
import app.bridge.ChannelClient

internal class OnCompleteEvent(
    viewId: Int,
    private val callback : l_2
) : events.ChannelEvent<OnCompleteEvent>(viewId) {

    /**
     * Listeners must register this exact name to receive the event.
     */
    fun getEventName(): String = "onCompleteAction"

    override fun handle(client: ChannelClient) {
        // `viewTag` is the view id held by the base event
        client.sendEvent(viewTag, getEventName(), callback)
    }

    companion object
}
