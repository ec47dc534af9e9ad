package sdk.launch

/**
 * A set of configuration options for the SDK.
 */
class SdkConfiguration(
        val apiKey: ApiKey,
        val debugLogging: Boolean,
        val telemetryOptIn: Boolean?
)
