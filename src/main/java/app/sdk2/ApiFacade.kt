package app.sdk2

import sdk.client.AppEventType
import sdk.launch.ApiKey

/**
 * What the public calls reach: the SDK before start, on an unsupported device, or running.
 */
interface ApiFacade {
    val apiKey: ApiKey
    val isEnabled: Boolean

    fun trackAppEvent(type: AppEventType, properties: Map<String, String>)

    fun setAnalyticsEnabled(analyticsEnabled: Boolean)

    /**
     * Takes null as well as an id.
     */
    fun setUserId(userId: String?)

    fun setLoggingEnabled(loggingEnabled: Boolean)
}
