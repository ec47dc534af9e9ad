/*
 * Bundles the resolved base URL, API key and debug flag for ServiceLocator.
 */
package sdk.launch

class SdkSettings(
        val baseUrl: String,
        val apiKey: ApiKey,
        val debugLogging: Boolean
)
