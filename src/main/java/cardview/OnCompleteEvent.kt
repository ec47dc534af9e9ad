package cardview

import t8.l_2
import app.bridge.c_2

internal class OnCompleteEvent(
    viewId: Int,
    private val callback : l_2
) : v8.a_2<OnCompleteEvent>(viewId) {

    /**
     * Listeners must register this exact name to receive the event.
     */
    fun getEventName(): String = "onCompleteAction"

    override fun a(rctEventEmitter: c_2) {
        // `a` is the view id held by the base event
        rctEventEmitter.a(a, getEventName(), callback)
    }

    companion object
}
