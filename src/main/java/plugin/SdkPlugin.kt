/*
 * Connects one Flutter method channel to SdkFacade. onAttachedToEngine makes this object the
 * channel's handler and stores the application. onMethodCall then sends each method name to a
 * MethodCall extension, which reads the call's arguments and forwards them. Three of the four
 * extensions check their arguments and answer with an INVALID ARGUMENT error instead of calling
 * the SDK. The activity callbacks keep the current Activity, or null while none is attached, so
 * startSdk can use it and fall back to the application.
 */
package plugin

import android.app.Activity
import android.app.Application
import android.content.ContextWrapper
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import sdk.client.AppEventType as EventType
import sdk.client.SdkFacade

/**
 * Flutter bridge that dispatches calls on one method channel to SdkFacade; every path answers its
 * Result exactly once.
 */
class SdkPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {

    //////////
    // Variables
    //////////
    private lateinit var channel: MethodChannel
    /**
     * Set in onAttachedToEngine; startSdk uses it as the context while no Activity is attached.
     */
    private lateinit var application: Application
    private var activity: Activity? = null

    //////////
    // Helper Methods
    //////////
    private fun MethodCall.recordEvent(result: MethodChannel.Result) {
        val typeID = argument<String>("type")
        // A missing properties map becomes an empty map, so only the event type is required.
        val properties = argument<Map<String, String>>("properties") ?: emptyMap()

        if (typeID == null) {
            result.error("INVALID ARGUMENT", "recordEvent type must be String", null)
            return
        }

        // Maps the Dart-side name to its AppEventType by exact, case-sensitive match; for example
        // "parcel_delivery" yields null and is rejected below.
        val eventType = when (typeID) {
            "IN_STORE_USE_OF_LOYALTY_CARD" -> EventType.IN_STORE_USE_OF_LOYALTY_CARD
            "PARCEL_DELIVERY" -> EventType.PARCEL_DELIVERY
            "OTHER" -> EventType.OTHER
            "IN_STORE_PAYMENT" -> EventType.IN_STORE_PAYMENT
            "IN_STORE_OTHER" -> EventType.IN_STORE_OTHER
            else -> null
        }

        eventType ?: run {
            result.error("INVALID ARGUMENT", "provided event type does not match existing types: $typeID", null)
            return
        }
        SdkFacade.trackEvent(eventType, properties)
        result.success(null)
    }

    private fun MethodCall.allowDataCollection(result: MethodChannel.Result) {
        val allowDC: Boolean = this.arguments()
        SdkFacade.setTrackingEnabled(allowDC)

        result.success(null)
    }

    private fun MethodCall.setCustomUserId(result: MethodChannel.Result) {
        val userId = this.arguments

        // The nullable type check accepts both a String and null, so null is passed on to
        // setUserId; any other type, such as an integer, falls through to the error.
        if (userId is String?) {
            SdkFacade.setUserId(userId)
            result.success(null)
            return
        }
        result.error("INVALID ARGUMENT", "setCustomUserId accepts String or null", null)
    }

    private fun MethodCall.startSdk(result: MethodChannel.Result) {
        // The three arguments are checked in this order, and the first missing or mistyped one is
        // reported; the SDK is created only when all three are present.
        val key = argument<String>("apiKey") ?: run {
            result.error("INVALID ARGUMENT", "apiKey type must be String", null )
            return
        }

        val allowDataCollection = argument<Boolean>("allowDataCollection") ?: run {
            result.error("INVALID ARGUMENT", "allowDataCollection type must be Boolean", null )
            return
        }

        val enableDebugLogging = argument<Boolean>("enableDebugLogging") ?: run {
            result.error("INVALID ARGUMENT", "enableDebugLogging type must be Boolean", null )
            return
        }

        // Activity and Application both extend ContextWrapper, so the attached Activity is
        // preferred and the application is used while none is attached.
        val context: ContextWrapper = activity ?: application

        // Tracking and debug settings are applied to the object returned by create before start()
        // is called.
        SdkFacade.create(context, key)
            .setTrackingEnabled(allowDataCollection)
            .setDebugMode(enableDebugLogging)
            .start()
        result.success(null)
    }

    //////////
    // Flutter Plugin Overrides
    //////////
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(
            flutterPluginBinding.binaryMessenger,
            "co.solretra.sdk/SolretraManager"
        )
        channel.setMethodCallHandler(this)
        // The cast expects the engine's application context to be an Application instance.
        application = flutterPluginBinding.applicationContext as Application
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Clearing the handler stops further channel calls from reaching this instance.
        channel.setMethodCallHandler(null)
    }

    //////////
    // Flutter Plugin Method Handler
    //////////
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "start" -> call.startSdk(result)
            "recordEvent" -> call.recordEvent(result)
            "allowDataCollection" -> call.allowDataCollection(result)
            "setCustomUserId" -> call.setCustomUserId(result)
            else -> result.notImplemented()
        }
    }

    //////////
    // Activity Interface
    //////////
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // Cleared during configuration changes, so a start call made then uses the application
        // until the Activity is reattached.
        activity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivity() {
        activity = null
    }
}
