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
    solretra: SdkFacade = SdkFacade,
    remoteConfigProviderProvider: () -> RemoteConfigProvider = {
        val configService =
            ServiceLocator.networking().retrofitService.create(ConfigService::class.java)
        val configStore = ServiceLocator.configStore()
        val configRequestParamsProvider = ConfigRequestParamsProvider(
            installationIdProvider = ServiceLocator.deviceIdentifiers(),
            androidDeviceProvider = DeviceInfoProvider(),
            installedPlugins = ServiceLocator.installedPlugins
        )
        val baseUrl = ServiceLocator.sdkSettings.baseUrl
        RemoteConfigProvider(
            configService,
            configStore,
            configRequestParamsProvider,
            baseUrl
        )
    },
    collectAndUploadTaskProvider: () -> CollectAndUploadTask = { ServiceLocator.collectAndUploadTask() },
    fusedPositionClientFactoryProvider: () -> FusedPositionClientFactory = { ServiceLocator.gmsFusedPositionClientFactory!! }
) : FusedPositionProviderReceiver(coroutineScope, solretra, remoteConfigProviderProvider, collectAndUploadTaskProvider, fusedPositionClientFactoryProvider,
                                  { it.scheduling?.collectorGmsFusedPositionUpdate })
