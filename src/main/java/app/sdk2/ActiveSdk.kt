/*
 * Working implementation of the SDK facade. It maps public event types to internal ones and
 * records them, hands the user id and analytics choice to the user-choices handler, and
 * reconfigures global logging. It always reports itself as enabled.
 */
package app.sdk2

import app.logging.AndroidLogSink
import app.logging.Logger
import app.model.EventType
import appevents.AppEventsRecorder
import sdk.client.AppEventType
import sdk.launch.ApiKey
import sysinfo.AndroidLog
import userchoices.UserChoicesHandler

internal class ActiveSdk(
    override val apiKey: ApiKey,
    private val userChoicesHandler: UserChoicesHandler,
    private val appEventsRecorder: AppEventsRecorder,
) : ApiFacade {

    override val isEnabled: Boolean = true

    override fun trackAppEvent(type: AppEventType, properties: Map<String, String>) {
        // The when is exhaustive over the enum, so a new AppEventType will not compile until it is
        // mapped here.
        val eventType = when (type) {
            AppEventType.IN_STORE_PAYMENT -> EventType.IN_STORE_PAYMENT
            AppEventType.IN_STORE_USE_OF_LOYALTY_CARD -> EventType.IN_STORE_USE_OF_LOYALTY_CARD
            AppEventType.IN_STORE_OTHER -> EventType.IN_STORE_OTHER
            AppEventType.PARCEL_DELIVERY -> EventType.PARCEL_DELIVERY
            AppEventType.OTHER -> EventType.OTHER
        }
        appEventsRecorder.record(eventType, properties)
    }

    override fun setAnalyticsEnabled(analyticsEnabled: Boolean) {
        userChoicesHandler.setAnalyticsEnabled(analyticsEnabled)
    }

    override fun setUserId(userId: String?) {
        userChoicesHandler.setUserId(userId)
    }

    override fun setLoggingEnabled(loggingEnabled: Boolean) {
        // Builds one Android sink whose debug output follows the flag, then replaces all existing
        // sinks with it; disabling logging still leaves this sink in place with debug off.
        val logSink = AndroidLogSink(AndroidLog(), debug = loggingEnabled, prefixTag = false)
        Logger.sinks = listOf(logSink)
    }
}
