package app.geofences

import android.content.Intent
import app.config.RemoteConfigProvider
import app.coroutine.BaseReceiver
import app.logging.Logger
import app.model.GeofenceEventReport
import co.solretra.sdk.internal.plugins.location.GeofencingClientFactory
import co.solretra.sdk.internal.plugins.location.GeofencingEvent
import datacollection.CollectAndUploadTask
import datacollection.InstantCollectionValues
import kotlinx.coroutines.CoroutineScope
import sdk.client.SdkFacade

/**
 * Receives the geofence transitions of one provider: each transition is stored as a
 * [GeofenceEventReport] and runs the geofence event collection of the remote config.
 */
internal abstract class CollectionGeofenceReceiver(
    private val providerType: GeofenceEventReport.Provider,
    coroutineScope: CoroutineScope,
    sdk: SdkFacade,
    remoteConfigProviderProvider: () -> RemoteConfigProvider,
    collectAndUploadTaskProvider: () -> CollectAndUploadTask,
    geofencingClientFactoryProvider: () -> GeofencingClientFactory,
) : BaseReceiver(coroutineScope, sdk) {
    // Resolved lazily, once the SDK is resumed.
    private val remoteConfigProvider by lazy(remoteConfigProviderProvider)
    private val collectAndUploadTask by lazy(collectAndUploadTaskProvider)
    private val geofencingClientFactory by lazy(geofencingClientFactoryProvider)

    override suspend fun doWork(intent: Intent) {
        val client = geofencingClientFactory.getGeofencingClient()
        if (client == null) {
            Logger.warning("$providerType geofencing client unavailable, transition dropped")
            return
        }
        when (val event = client.extractResult(intent)) {
            is GeofencingEvent.Transition -> {
                val report = GeofenceEventReport(
                    type = GeofenceEventReport.Transition.valueOf(event.type.name),
                    geofence_provider = providerType,
                    area_ids = event.triggeringGeofencesIds,
                )
                val config = remoteConfigProvider.getRemoteConfig()?.scheduling?.collectorGeofenceEvent
                collectAndUploadTask.execute(config, InstantCollectionValues(event.triggeringLocation, geofenceEvent = report))
            }
            is GeofencingEvent.Error -> Logger.error("$providerType geofencing error ${event.errorCode}")
            null -> Logger.warning("$providerType geofence intent without an event")
        }
    }
}
