/*
 * Collects the tracking and debug flags through chained setters, then on start builds an
 * SdkConfiguration and stores its key and debug flag so a later resume can reuse them. If the
 * current facade is already enabled it only updates that facade; otherwise it initializes a new
 * one. Only a newly initialized facade is passed to onStarted.
 */
package sdk.client

import app.logging.Logger
import app.sdk2.ApiFacade
import okio.ByteString
import sdk.launch.ApiKey
import sdk.launch.SdkConfiguration
import sdk.launch.SdkStarter
import sdk.launch.StaticClientConfiguration

class SdkConfigBuilder(
    private val solretraLauncher: SdkStarter,
    private val apiKey: ApiKey,
    private val currentApiFacadeProvider: () -> ApiFacade,
    private val onStarted: (ApiFacade) -> Unit
) {
    /**
     * Default flags that start() uses when the setters were not called.
     */
    private var trackingEnabled = true
    private var debugMode = false

    fun start() {
        val configuration = SdkConfiguration(
            apiKey = apiKey,
            debugLogging = debugMode,
            telemetryOptIn = trackingEnabled
        )
        val apiFacade = currentApiFacadeProvider()

        // Persist the configuration so that the SDK can later be resumed with it
        solretraLauncher.staticClientConfigurationStore.write(
            StaticClientConfiguration(configuration.apiKey, configuration.debugLogging, ByteString.EMPTY)
        )

        (if (apiFacade.isEnabled) {
            apiFacade.setLoggingEnabled(configuration.debugLogging)

            // An enabled facade keeps its original key, so a different key is only logged and not
            // applied.
            if (apiFacade.apiKey != configuration.apiKey) {
                Logger.error("Acme SDK API key was changed after SDK was initialized. The new API key won't be used until the application is restarted.")
            }

            val trackingEnabled = configuration.telemetryOptIn
            if (trackingEnabled != null) {
                apiFacade.setAnalyticsEnabled(trackingEnabled)
            }

            null
        } else {
            solretraLauncher.solretraLauncher.initialize(configuration)
        })?.also(onStarted)
    }

    /**
     * Each setter returns this so calls can be chained before start().
     */
    fun setTrackingEnabled(status: Boolean): SdkConfigBuilder {
        trackingEnabled = status
        return this
    }

    fun setDebugMode(debugMode: Boolean): SdkConfigBuilder {
        this.debugMode = debugMode
        return this
    }
}
