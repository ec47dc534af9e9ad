package collection.scheduling

import android.content.Context
import app.solretra.injection.ServiceLocator
import app.state.SdkStateStore
import co.solretra.sdk.internal.dataupload.UploadJobService
import co.solretra.sdk.internal.scheduling.CollectionGmsPositionProviderReceiver
import co.solretra.sdk.internal.scheduling.CollectionHmsPositionProviderReceiver
import co.solretra.sdk.internal.scheduling.CollectorJobService
import co.solretra.sdk.internal.scheduling.geofences.CollectionGmsGeofenceReceiver
import co.solretra.sdk.internal.scheduling.geofences.CollectionHmsGeofenceReceiver

/** The schedulers that ConfigApplier applies each remote configuration to. */
fun collectionSchedulers(context: Context, sdkStateStore: SdkStateStore): List<CollectionScheduler> = listOf(
    PeriodicJobScheduler(context, 7003, CollectorJobService::class, PeriodicJobScheduler.NO_NETWORK,
        { it.scheduling?.collectorJob }, { it.periodMillis }),
    CollectorAlarmScheduler(context),
    ProviderPositionUpdateScheduler(context),
    FusedPositionUpdateScheduler(context, { ServiceLocator.gmsFusedPositionClientFactory },
        CollectionGmsPositionProviderReceiver::class) { it.scheduling?.collectorGmsFusedPositionUpdate },
    FusedPositionUpdateScheduler(context, { ServiceLocator.hmsFusedPositionClientFactory },
        CollectionHmsPositionProviderReceiver::class) { it.scheduling?.collectorHmsFusedPositionUpdate },
    GeofencesScheduler(context, { ServiceLocator.gmsGeofencingClientFactory }, CollectionGmsGeofenceReceiver::class,
        sdkStateStore, "Pn7cV3yTgK"),
    GeofencesScheduler(context, { ServiceLocator.hmsGeofencingClientFactory }, CollectionHmsGeofenceReceiver::class,
        sdkStateStore, "Ws9eB5uMdF"),
    PeriodicJobScheduler(context, 7004, UploadJobService::class, PeriodicJobScheduler.ANY_NETWORK,
        { it.scheduledUpload }, { it.periodMillis }),
)
