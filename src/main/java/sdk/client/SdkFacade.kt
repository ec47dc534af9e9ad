/*
 * Validates an API key string, wires an SdkStarter from the injection providers, and keeps the
 * single current ApiFacade in a private field. create returns an SdkConfigBuilder whose callbacks
 * read and replace that field, so the facade changes only when start initializes a new one. resume
 * instead rebuilds the facade from the stored configuration. Until either of these succeeds, the
 * field holds UninitializedSdk, and the static tracking, event and user ID calls delegate to
 * whatever facade is current.
 */
package sdk.client

import android.content.Context
import android.util.Base64
import app.injection.BaseUrlSelectorProvider
import app.injection.ConfigApplierProvider
import app.injection.DeclaredPermissionProviderProvider
import app.injection.ForegroundStateObserverProvider
import app.injection.SdkStateStoreProvider
import app.solretra.injection.ServiceLocator
import app.sdk2.ApiFacade
import app.sdk2.UninitializedSdk
import okio.ByteString
import sdk.launch.ApiKey
import sdk.launch.KeyValidator
import sdk.launch.PluginLoader
import sdk.launch.SdkConfiguration
import sdk.launch.SdkLauncher
import sdk.launch.SdkStarter
import sysinfo.Base64Decoder

object SdkFacade {
    @JvmStatic
    fun create(context: Context, apiKey: String): SdkConfigBuilder {
        // The context has to be set first, because PluginLoader and the configuration store below
        // read it from ServiceLocator.
        ServiceLocator.setContext(context)

        val keyValidator = KeyValidator(Base64Decoder())

        // A key of the form auth_region splits into two parts, and a key with no underscore into
        // one; two or more underscores give three or more parts and fail the check.
        val splitString = apiKey.split("_")
        require(splitString.size in 1..2) { "Invalid apiKey: $apiKey" }

        val authenticationKey = splitString[0]
        // The optional second part is Base64-decoded into the region name, which must then be 2 to
        // 64 lowercase letters.
        val region = splitString.getOrNull(1)?.let {
            String(Base64.decode(it, Base64.DEFAULT))
        }
        require(
            keyValidator.isKeyFormatValid(authenticationKey) && (region == null || Regex("[a-z]{2,64}").matches(
                region
            ))
        ) { "Invalid apiKey: $apiKey" }

        val apiKey = ApiKey(
            authenticationKey,
            region,
            ByteString.EMPTY
        )

        val launcher = SdkStarter(
            solretraLauncher = SdkLauncher(
                baseUrlSelectorProvider = BaseUrlSelectorProvider,
                configApplierProvider = ConfigApplierProvider,
                foregroundStateObserverProvider = ForegroundStateObserverProvider,
                declaredPermissionProviderProvider = DeclaredPermissionProviderProvider,
                sdkStateStoreProvider = SdkStateStoreProvider,
                apiFacadeProvider = ApiFacadeProvider,
                pluginsInitializer = PluginLoader(ServiceLocator.context)
            ),
            staticClientConfigurationStore = ServiceLocator.staticClientConfigurationStore()
        )

        return SdkConfigBuilder(
            apiKey = apiKey,
            solretraLauncher = launcher,
            currentApiFacadeProvider = { apiFacade },
            onStarted = {
                apiFacade = it
            }
        )
    }

    fun resume(context: Context) {
        // An enabled facade means the SDK is already running, so resume leaves it untouched.
        if (apiFacade.isEnabled) {
            return
        }

        ServiceLocator.setContext(context)

        val launcher = SdkStarter(
            staticClientConfigurationStore = ServiceLocator.staticClientConfigurationStore(),
            solretraLauncher = SdkLauncher(
                baseUrlSelectorProvider = BaseUrlSelectorProvider,
                configApplierProvider = ConfigApplierProvider,
                foregroundStateObserverProvider = ForegroundStateObserverProvider,
                declaredPermissionProviderProvider = DeclaredPermissionProviderProvider,
                sdkStateStoreProvider = SdkStateStoreProvider,
                apiFacadeProvider = ApiFacadeProvider,
                pluginsInitializer = PluginLoader(ServiceLocator.context)
            )
        )

        // Only start() writes this store, so resume fails here if start() never ran on this
        // device.
        val lastUsedConfiguration = launcher.staticClientConfigurationStore.read()
            ?: error("SDK was requested to start with last configuration, but no configuration was found. This may happen if the device storage is corrupted or this method is called by the app directly")

        // telemetryOptIn is null because the stored configuration holds only the key and debug
        // flag.
        apiFacade = launcher.solretraLauncher.initialize(
            configuration = SdkConfiguration(
                apiKey = lastUsedConfiguration.apiKey,
                debugLogging = lastUsedConfiguration.enableDebugLogging,
                telemetryOptIn = null
            )
        )
    }

    /**
     * UninitializedSdk gives the static calls a target before start or resume; it is replaced by
     * the onStarted callback or by resume.
     */
    private var apiFacade: ApiFacade = UninitializedSdk()

    @JvmStatic
    fun setTrackingEnabled(trackingEnabled: Boolean) =
        apiFacade.setAnalyticsEnabled(trackingEnabled)

    @JvmStatic
    fun trackEvent(type: AppEventType, properties: Map<String, String>) =
        apiFacade.trackAppEvent(type, properties)

    @JvmStatic
    fun setUserId(userId: String?) = apiFacade.setUserId(userId)
}
