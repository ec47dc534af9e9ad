package co.solretra.sdk.internal.scheduling

import sdk.client.SdkFacade
import co.solretra.sdk.internal.plugins.location.FusedPositionClientFactory
import concurrency.AppCoroutines
import datacollection.CollectAndUploadTask
import diagnostics.DeviceInfoProvider
import collection.scheduling.FusedPositionProviderReceiver
import app.solretra.injection.ServiceLocator
import kotlinx.coroutines.CoroutineScope
import app.config.ConfigRequestParamsProvider
import app.config.ConfigService
import app.config.RemoteConfigProvider

/**
 * Location has been updated by the platform's location update mechanism.
 */
class CollectionGmsPositionProviderReceiver(
    coroutineScope: CoroutineScope = AppCoroutines.createScope(),
    solretra: SdkFacade = SdkFacade.instance,
    remoteConfigProviderProvider: () -> RemoteConfigProvider = {
        val serviceLocator = ServiceLocator.instance
        val configService =
            serviceLocator.container().registry.get(ConfigService::class.java)
        val configStore = serviceLocator.configStore()
        val configRequestParamsProvider = ConfigRequestParamsProvider(
            deviceIdentifiers = serviceLocator.deviceIdentifiers(),
            diagnosticsContext = DeviceInfoProvider(),
            plugins = ServiceLocator.installedPlugins
        )
        val baseUrl = serviceLocator.apiConfig().baseUrl
        RemoteConfigProvider(
            configService,
            configStore,
            configRequestParamsProvider,
            baseUrl
        )
    },
    collectAndUploadTaskProvider: () -> CollectAndUploadTask = { ServiceLocator.instance.collectAndUploadTask() },
    fusedPositionClientFactoryProvider: () -> FusedPositionClientFactory = { ServiceLocator.instance.gmsPositionClientFactory }
) : FusedPositionProviderReceiver(coroutineScope, solretra, remoteConfigProviderProvider, collectAndUploadTaskProvider, fusedPositionClientFactoryProvider,
                                  { it.gmsCollectionConfig })
