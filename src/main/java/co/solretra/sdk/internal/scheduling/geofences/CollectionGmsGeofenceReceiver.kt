/*
 * Receives GMS geofence events for data collection by passing the GMS provider tag and three
 * factory functions to CollectionGeofenceReceiver. Every constructor parameter has a default, so
 * the class can be built with no arguments while callers can still supply their own scope, facade
 * or factories. The default factories are private objects that read ServiceLocator when invoked,
 * not when created. The remote config factory builds its provider the same way the collector job
 * service does.
 */
package co.solretra.sdk.internal.scheduling.geofences

import app.config.ConfigRequestParamsProvider
import app.config.ConfigService
import app.config.RemoteConfigProvider
import app.solretra.injection.ServiceLocator
import app.geofences.CollectionGeofenceReceiver
import app.model.GeofenceEventReport
import concurrency.AppCoroutines
import co.solretra.sdk.internal.plugins.location.GeofencingClientFactory
import datacollection.CollectAndUploadTask
import diagnostics.DeviceInfoProvider
import kotlinx.coroutines.CoroutineScope
import sdk.client.SdkFacade

/**
 * The coroutineScope default calls AppCoroutines.createScope, so each instance built with the
 * default gets a new scope.
 */
internal class CollectionGmsGeofenceReceiver(
    coroutineScope: CoroutineScope = AppCoroutines.createScope(),
    solretra: SdkFacade = SdkFacade,
    remoteConfigProviderProvider: () -> RemoteConfigProvider = RemoteConfigProviderFactory,
    collectAndUploadTaskProvider: () -> CollectAndUploadTask = CollectAndUploadTaskFactory,
    geofencingClientFactoryProvider: () -> GeofencingClientFactory = GeofencingClientFactoryProvider,
) : CollectionGeofenceReceiver(
    GeofenceEventReport.Provider.GMS,
    coroutineScope,
    solretra,
    remoteConfigProviderProvider,
    collectAndUploadTaskProvider,
    geofencingClientFactoryProvider
) {

    /**
     * Each invocation builds a new RemoteConfigProvider along with a new ConfigService and
     * DeviceInfoProvider. Nothing is cached between calls.
     */
    private object RemoteConfigProviderFactory : () -> RemoteConfigProvider {
        override fun invoke(): RemoteConfigProvider {
            val configService =
                ServiceLocator.networking().retrofitService.create(ConfigService::class.java)
            val configStore = ServiceLocator.configStore()
            val deviceIdentifiers = ServiceLocator.deviceIdentifiers()
            val deviceInfo = DeviceInfoProvider()
            val installedPlugins = ServiceLocator.installedPlugins
            val baseUrl = ServiceLocator.sdkSettings.baseUrl
            return RemoteConfigProvider(
                configService,
                configStore,
                ConfigRequestParamsProvider(deviceIdentifiers, deviceInfo, installedPlugins),
                baseUrl
            )
        }
    }

    /**
     * Defers to ServiceLocator on every call, so whether callers share one task depends on the
     * locator.
     */
    private object CollectAndUploadTaskFactory : () -> CollectAndUploadTask {
        override fun invoke(): CollectAndUploadTask {
            return ServiceLocator.collectAndUploadTask()
        }
    }

    /**
     * Supplies the GMS factory to match GeofenceEventReport.Provider.GMS passed to the base class.
     */
    private object GeofencingClientFactoryProvider : () -> GeofencingClientFactory {
        override fun invoke(): GeofencingClientFactory {
            // The !! throws NullPointerException if gmsGeofencingClientFactory is still null, so
            // it must be set before this is invoked.
            return ServiceLocator.gmsGeofencingClientFactory!!
        }
    }

}
