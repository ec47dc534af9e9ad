package collection.scheduling

import android.content.Intent
import app.collector.config2.RemoteConfig
import app.collector.config2.RequestCollectionConfig
import app.config.RemoteConfigProvider
import app.coroutine.BaseReceiver
import app.logging.Logger
import co.solretra.sdk.internal.plugins.location.FusedPositionClientFactory
import datacollection.CollectAndUploadTask
import datacollection.InstantCollectionValues
import kotlinx.coroutines.CoroutineScope
import sdk.client.SdkFacade

/**
 * Receives a fused location update and runs the collection that [configSelector] picks from the
 * remote config, with the received location.
 */
abstract class FusedPositionProviderReceiver(
    coroutineScope: CoroutineScope,
    sdk: SdkFacade,
    remoteConfigProviderProvider: () -> RemoteConfigProvider,
    collectAndUploadTaskProvider: () -> CollectAndUploadTask,
    fusedPositionClientFactoryProvider: () -> FusedPositionClientFactory,
    private val configSelector: (RemoteConfig) -> RequestCollectionConfig?,
) : BaseReceiver(coroutineScope, sdk) {
    // Resolved lazily, once the SDK is resumed.
    private val remoteConfigProvider by lazy(remoteConfigProviderProvider)
    private val collectAndUploadTask by lazy(collectAndUploadTaskProvider)
    private val fusedPositionClientFactory by lazy(fusedPositionClientFactoryProvider)

    /**
     * Both early returns drop this delivery without collecting, and nothing is thrown to the
     * caller.
     */
    override suspend fun doWork(intent: Intent) {
        // Null when the plug-in's services are unavailable as well as when the intent has no
        // result, and both cases are logged the same.
        val location = fusedPositionClientFactory.getFusedPositionClient()?.extractResult(intent)
        if (location == null) {
            Logger.warning("${javaClass.simpleName}: the intent has no location result")
            return
        }
        // A missing remote config and a missing section both give null. The received location is
        // then dropped and not kept for later.
        val config = remoteConfigProvider.getRemoteConfig()?.let(configSelector)
        if (config == null) {
            Logger.error("${javaClass.simpleName}: location received but config not found")
            return
        }
        collectAndUploadTask.execute(config, InstantCollectionValues(location))
    }
}
