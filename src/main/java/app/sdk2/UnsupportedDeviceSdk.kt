/*
 * Facade for unsupported devices. Its operations only log a warning and return, isEnabled is
 * false, and reading apiKey throws UnsupportedOperationException.
 */
package app.sdk2

import android.os.Build
import app.logging.Logger
import sdk.client.AppEventType
import sdk.launch.ApiKey

internal class UnsupportedDeviceSdk(apiLevel: Int) : ApiFacade {
    /**
     * Unlike the other members, this getter throws instead of logging.
     */
    override val apiKey: ApiKey get() = throw UnsupportedOperationException("Obtaining api key not supported " +
            "for not supported devices")

    override fun setUserId(userId: String?) = reportUnsupported()
    override fun trackAppEvent(type: AppEventType, properties: Map<String, String>) = reportUnsupported()
    override fun setLoggingEnabled(loggingEnabled: Boolean) = reportUnsupported()
    override fun setAnalyticsEnabled(analyticsEnabled: Boolean) = reportUnsupported()

    override val isEnabled: Boolean = false

    /**
     * Logs on every call; the message gives LOLLIPOP (API 21) as the minimum and the running
     * device's SDK_INT.
     */
    private fun reportUnsupported() {
        Logger.warning("Device is not supported, minimum supported API is ${Build.VERSION_CODES.LOLLIPOP}, " +
                "device API is ${Build.VERSION.SDK_INT}")
    }
}
