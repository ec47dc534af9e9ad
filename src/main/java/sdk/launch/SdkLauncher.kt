/*
 * Runs SDK startup: it sets up logging, stops early on devices below API 21, resolves the base
 * URL, publishes settings, plugins and client factories to ServiceLocator, and wires the push
 * handler. Dependencies arrive as provider lambdas and are invoked only when their step is
 * reached, so the unsupported-device path never creates them. Order matters because later steps
 * read ServiceLocator values written by earlier ones, such as installedPlugins. A missing
 * background location permission only logs a warning; the result is the facade from
 * apiFacadeProvider or, on old devices, an UnsupportedDeviceSdk.
 */
package sdk.launch

import android.Manifest
import android.os.Build
import app.config.ApplyLastConfigurationContinuation
import app.config.ConfigApplier
import app.config.ConfigRequestParamsProvider
import app.config.ConfigService
import app.config.RemoteConfigProvider
import app.coordination.DataCollectionCoordinator
import app.solretra.injection.ServiceLocator
import app.push2.JobSchedulerHolder
import app.logging.AndroidLogSink
import app.logging.Logger
import app.push.PushDeliveryHandler
import app.push.PushHandler
import app.sdk2.ApiFacade
import app.sdk2.UnsupportedDeviceSdk
import app.state.ForegroundLifecycleCallbacks
import app.state.ForegroundStateObserver
import app.state.SdkStateStore
import co.solretra.sdk.internal.plugins.SolretraPlugin
import co.solretra.sdk.internal.plugins.imei.ImeiPlugin
import co.solretra.sdk.internal.plugins.push.SolretraPushBridge
import concurrency.AppCoroutines
import diagnostics.DeviceInfoProvider
import kotlinx.coroutines.launch
import sysinfo.AndroidLog
import sysinfo.JobInfoBuilderFactory
import sysinfo.JobSchedulerWrapper
import sysinfo.PermissionChecker
import sysinfo.RequestedPermissionReader

/**
 * Launches the SDK.
 */
class SdkLauncher @JvmOverloads constructor(
        @JvmField val baseUrlSelectorProvider: () -> BaseUrlSelector,
        @JvmField val configApplierProvider: () -> ConfigApplier,
        @JvmField val foregroundStateObserverProvider: () -> ForegroundStateObserver,
        @JvmField val declaredPermissionProviderProvider: () -> RequestedPermissionReader,
        @JvmField val sdkStateStoreProvider: () -> SdkStateStore,
        @JvmField val apiFacadeProvider: () -> ApiFacade,
        @JvmField val pluginsInitializer: PluginLoader
) {

    fun initialize(configuration: SdkConfiguration) : ApiFacade {
        // Sinks are replaced first so the warnings logged in the steps below already follow the
        // configured debug setting.
        Logger.sinks = listOf(
                AndroidLogSink(
                        androidLog = AndroidLog(),
                        debug = configuration.debugLogging,
                        prefixTag = false
                )
        )

        // The API does not support Android versions < 5.0
        val currentSdk = Build.VERSION.SDK_INT
        if (currentSdk < Build.VERSION_CODES.LOLLIPOP) {
            Logger.warning("Device is not supported, minimum supported API is ${Build.VERSION_CODES.LOLLIPOP}, device API is $currentSdk")
            // Returned before any provider or ServiceLocator field is touched, so nothing else is
            // set up on such a device.
            return UnsupportedDeviceSdk(Build.VERSION_CODES.LOLLIPOP)
        }

        val baseUrlSelector = baseUrlSelectorProvider()
        val baseUrl = selectBaseUrl(
                baseUrlSelector = baseUrlSelector,
                region = configuration.apiKey.region
        )

        // Published before the later steps; the same baseUrl is also handed directly to
        // RemoteConfigProvider below.
        ServiceLocator.sdkSettings = SdkSettings(
                baseUrl = baseUrl,
                apiKey = configuration.apiKey,
                debugLogging = configuration.debugLogging
        )

        // When telemetryOptIn is null nothing is written and the state store provider is never
        // called; otherwise the store is initialized before the boolean is put.
        configuration.telemetryOptIn?.let {
            val sdkStateStore = sdkStateStoreProvider()
            sdkStateStore.initialize()
            sdkStateStore.persistentStore.putBoolean("3UGoE46MVA", it)
        }

        // initialize plugins - dynamically load the optional plugins by class name
        val fcmPlugin = pluginsInitializer.loadPlugin<SolretraPlugin>("co.solretra.sdk.fcm.internal.FcmPluginImpl")
        // Each lookup returns null when its class is absent, so every plugin is optional, but a
        // present plugin with a mismatched version throws and aborts initialization.
        val imei = pluginsInitializer.loadPlugin<ImeiPlugin>("co.solretra.sdk.imei.internal.ImeiPluginImpl")
        val imeiProvider = imei?.getImeiProvider(pluginsInitializer.context, pluginsInitializer.logger)
        val gms = pluginsInitializer.loadFactories("co.solretra.sdk.gms.internal.GmsPluginImpl")
        val hms = pluginsInitializer.loadFactories("co.solretra.sdk.hms.internal.HmsPluginImpl")
        // listOfNotNull drops absent plugins; for example, with only the FCM and GMS plugins
        // present the list has two entries.
        val plugins = listOfNotNull(
                fcmPlugin, imei, gms?.positionPlugin, hms?.positionPlugin
        )

        Logger.info("Initialized plugins: ${plugins.joinToString(", ") { ArtifactIdMapper(it) + " " + it.version }}")

        // Get the position and geofencing client factories of both location plugins.
        val gmsFusedPositionClientFactory = gms?.fusedPositionFactory
        val gmsGeofencingClientFactory = gms?.geofencingFactory
        val hmsFusedPositionClientFactory = hms?.fusedPositionFactory
        val hmsGeofencingClientFactory = hms?.geofencingFactory

        // installedPlugins must be set here, before ConfigRequestParamsProvider below reads it
        // back from ServiceLocator.
        ServiceLocator.installedPlugins = plugins
        ServiceLocator.imeiProvider = imeiProvider
        ServiceLocator.gmsFusedPositionClientFactory = gmsFusedPositionClientFactory
        ServiceLocator.gmsGeofencingClientFactory = gmsGeofencingClientFactory
        ServiceLocator.hmsFusedPositionClientFactory = hmsFusedPositionClientFactory
        ServiceLocator.hmsGeofencingClientFactory = hmsGeofencingClientFactory

        val foregroundStateObserver = foregroundStateObserverProvider()
        foregroundStateObserver.application.registerActivityLifecycleCallbacks(
                ForegroundLifecycleCallbacks(foregroundStateObserver)
        )

        val configApplier = configApplierProvider()
        // Launched in the applier's own scope, so initialize does not wait for the last
        // configuration to be applied.
        configApplier.coroutineScope.launch { ApplyLastConfigurationContinuation(configApplier).run() }

        // The flag changes from false to true only on the first call; any later call fails this
        // require with IllegalArgumentException.
        require(SolretraPushBridge.initialized.compareAndSet(false, true)) {
            "Acme Push Bridge has been already initialized. This method MUST NOT be called by anything else than Acme SDK"
        }
        // The push handler is built from ServiceLocator values set above, including
        // installedPlugins, and from the selected baseUrl.
        SolretraPushBridge.pushHandler = PushHandler(
                jobSchedulerHolder = JobSchedulerHolder(
                        jobInfoBuilderFactory = JobInfoBuilderFactory(
                                ServiceLocator.application(),
                                PermissionChecker(ServiceLocator.application())
                        ),
                        jobScheduler = JobSchedulerWrapper(context = ServiceLocator.application())
                ),
                pushDeliveryHandler = PushDeliveryHandler(
                        dataCollectionCoordinator = DataCollectionCoordinator(
                                ServiceLocator.collectAndUploadTask(),
                                RemoteConfigProvider(
                                        ServiceLocator.networking().retrofitService.create(ConfigService::class.java),
                                        ServiceLocator.configStore(),
                                        ConfigRequestParamsProvider(
                                                ServiceLocator.deviceIdentifiers(),
                                                DeviceInfoProvider(),
                                                ServiceLocator.installedPlugins
                                        ),
                                        baseUrl
                                ),
                                ServiceLocator.sdkStateStore(),
                                AppCoroutines.scope
                        )
                )
        )

        // Only a warning: initialization continues whether or not the manifest requests background
        // location.
        if (!declaredPermissionProviderProvider().getRequestedPermissions()
                        .contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            Logger.warning(
                    ("The application doesn't have the ${ Manifest.permission.ACCESS_BACKGROUND_LOCATION } permission " +
                            "declared in the manifest. To allow Acme SDK to work in an optimal way, " +
                            "declare this permission in your application manifest.")
            )
        }

        // Obtained last, so the facade is created after all the global state above is in place.
        return apiFacadeProvider()
    }

    // A developer override wins; otherwise the region picks a known or templated base URL.
    private fun selectBaseUrl(baseUrlSelector: BaseUrlSelector, region: String?): String {
        baseUrlSelector.devOverrides.baseUrl?.let { return it }
        // Without a region the default base URL is used.
        if (region == null) {
            return "https://sdk.acme.example/"
        }
        // A region listed in baseUrlsByRegion, such as cn, uses its mapped URL; any other region,
        // such as eu, is substituted into the {region} placeholder of the template.
        return baseUrlSelector.baseUrlsByRegion[region]
                ?: "https://sdk.{region}.acme.example/".replace("{region}", region)
    }

}
