/*
 * Facade used before the SDK is started. Every operation and the apiKey getter throw
 * IllegalStateException, while isEnabled just reports false.
 */
package app.sdk2

import sdk.client.AppEventType
import sdk.launch.ApiKey

internal class UninitializedSdk : ApiFacade {
    override val apiKey: ApiKey get() = reportUninitialized()

    override fun setUserId(userId: String?) = reportUninitialized()
    override fun trackAppEvent(type: AppEventType, properties: Map<String, String>) = reportUninitialized()
    override fun setLoggingEnabled(loggingEnabled: Boolean) = reportUninitialized()
    override fun setAnalyticsEnabled(analyticsEnabled: Boolean) = reportUninitialized()
    /**
     * A plain false rather than a throw, so callers can check readiness without catching an
     * exception.
     */
    override val isEnabled: Boolean = false

    /**
     * Returning Nothing lets this one call stand in for each member's return type.
     */
    private fun reportUninitialized(): Nothing {
        throw IllegalStateException(
            "Nimbus SDK must be initialized before it can be used. Call Solretra.create(...) and " +
                    "then start() before using this method"
        )
    }
}
