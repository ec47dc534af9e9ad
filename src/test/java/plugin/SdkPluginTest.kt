package plugin

import app.solretra.injection.ServiceLocator
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sdk.client.SdkProcess

@RunWith(RobolectricTestRunner::class)
class SdkPluginTest {
    private val process = SdkProcess()

    @After
    fun tearDown() = process.close()

    /** Sends one Dart call over the channel and returns how it was answered. */
    private fun BinaryMessenger.call(method: String, arguments: Any?): String {
        // Stays "no answer" if the handler never calls back on the result.
        var answer = "no answer"
        // getValue throws if no handler was registered under this channel name, so a plugin that
        // did not attach fails here.
        handlers.getValue("co.solretra.sdk/SolretraManager").onMethodCall(MethodCall(method, arguments), object : MethodChannel.Result {
            override fun success(result: Any?) { answer = "success" }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { answer = errorCode }
            override fun notImplemented() { answer = "notImplemented" }
        })
        return answer
    }

    @Test
    fun channel_answersEveryCall() {
        val messenger = BinaryMessenger()
        SdkPlugin().onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(process.app, messenger))

        // start without the two flags is answered with an error rather than a crash.
        assertEquals("INVALID ARGUMENT", messenger.call("start", mapOf("apiKey" to "key")))
        assertEquals("success", messenger.call("start",
            mapOf("apiKey" to "key", "allowDataCollection" to true, "enableDebugLogging" to false)))
        assertEquals("key", ServiceLocator.sdkSettings.apiKey.authenticationKey)
        assertEquals("success", messenger.call("recordEvent", mapOf("type" to "OTHER", "properties" to mapOf("a" to "b"))))
        // Event types match by exact name: "OTHER" succeeds and lower-case "other" is rejected.
        assertEquals("INVALID ARGUMENT", messenger.call("recordEvent", mapOf("type" to "other")))
        assertEquals("success", messenger.call("setCustomUserId", "user"))
        assertEquals("INVALID ARGUMENT", messenger.call("setCustomUserId", 7))
        // Turning collection off through the channel makes the SDK inactive.
        assertEquals("success", messenger.call("allowDataCollection", false))
        assertFalse(ServiceLocator.sdkStateStore().isSdkActive())
        // Methods the plugin does not handle answer notImplemented, not an error.
        assertEquals("notImplemented", messenger.call("stop", null))
    }
}
