/*
 * Wraps the host context and hands out the SDK and channel bridges; the SDK is fetched from the
 * accessor on each call.
 */
package app.sdk

import android.content.ContextWrapper
import host.HostContext
import messaging.MessageChannel
import app.provisioning.Sdk

class SdkContextWrapper(
    val context: HostContext,
    private val channel: MessageChannel,
    private val sdkAccessor: () -> Sdk
) : ContextWrapper(context) {

    fun getSdk(clazz: Class<Sdk>): Sdk {
        return sdkAccessor()
    }

    /**
     * Builds a new bridge, and with it a new client, on every call.
     */
    fun createChannelBridge(clazz: Class<ChannelBridge>): ChannelBridge {
        return ChannelBridge(channel)
    }
}
