package app.sdk

import app.provisioning.Sdk
import cardview.OnCompleteEvent
import host.HostContext
import messaging.MessageChannel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import t8.l_2

@RunWith(RobolectricTestRunner::class)
class ChannelBridgeTest {

    @Test
    fun completeEventReachesTheChannelWithItsPayload() {
        val received = mutableListOf<Pair<String, Any?>>()
        val channel = MessageChannel { method, arguments -> received += method to arguments }
        val context = SdkContextWrapper(HostContext(RuntimeEnvironment.getApplication()), channel) { Sdk() }
        val payload = l_2()

        // The event's 7 is not forwarded. Only the method name and the same payload instance reach
        // the channel.
        context.createChannelBridge(ChannelBridge::class.java).listener.onEvent(OnCompleteEvent(7, payload))

        assertEquals(listOf("onCompleteAction" to payload), received)
    }
}
