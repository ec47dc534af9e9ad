package collection.scheduling

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.location.LocationManager
import app.collector.config2.AreasConfig
import app.collector.config2.RemoteConfig
import app.coroutine.ApiKeyHolder
import app.geofences.GeofenceRank
import app.geofences.GeofencesUpdater
import app.state.SdkStateStore
import co.solretra.sdk.internal.plugins.location.Coordinates
import co.solretra.sdk.internal.plugins.location.GeofencingClientFactory
import kotlinx.coroutines.sync.Mutex
import location.LocationSerializer
import location.SchedulingContext
import sysinfo.ReceiverPendingIntentFactory
import util.DistanceMeasurer
import kotlin.reflect.KClass

/**
 * Registers the `geofencesLimit` areas nearest to the reference location (the SDK's scheduling
 * context, else the last known location) with the plug-in's geofencing client; transitions go
 * to [receiver]. The registered ids are kept in the preferences named [storeName].
 */
class GeofencesScheduler<R : BroadcastReceiver>(
    private val context: Context,
    private val factoryProvider: () -> GeofencingClientFactory?,
    private val receiver: KClass<R>,
    private val sdkStateStore: SdkStateStore,
    storeName: String,
) : SectionScheduler<AreasConfig>({ it.areasConfig }) {
    // Opened lazily, on the first arm, reset or cancel that reaches the updater.
    private val store by lazy { ApiKeyHolder(context, storeName) }
    // A new updater is built per call, and every updater of this scheduler shares this one mutex.
    private val mutex = Mutex()

    private fun updater(factory: GeofencingClientFactory) =
        GeofencesUpdater(factory, store, LocationSerializer(), "Rk4tZ8wQnB", "Jv2mH6xLcE", mutex)

    // Mutable, so the plug-in can add the geofencing event as fill-in extras.
    private fun pendingIntent() = ReceiverPendingIntentFactory(context)
        .createPendingIntent(receiver, 0, null, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)

    override fun isEnabled(): Boolean = factoryProvider() != null

    // Matches whenever areas are configured, whatever the scheduling context.
    override fun matches(config: RemoteConfig, schedulingContext: SchedulingContext): Boolean = config.areasConfig != null

    override suspend fun arm(section: AreasConfig) {
        // Without a factory nothing is registered or removed, and the stored ids stay as they are.
        val factory = factoryProvider() ?: return
        // getLastKnownLocation throws SecurityException when the app lacks location permission.
        // With no scheduling context and no last location, the reference stays null.
        @Suppress("MissingPermission")
        val reference = sdkStateStore.schedulingContext
            ?: (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
                .getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
                ?.let { SchedulingContext(it.latitude, it.longitude, it.time, false) }
        // Distance is measured to the region's edge and is negative inside it: a center 1200 m
        // away with a 200 m radius gives 1000. Without a reference every area gets 0, so the order
        // falls to GeofenceRank's comparison. take then keeps at most geofencesLimit areas.
        val nearest = section.areas.map {
            val distance = reference?.let { ref ->
                DistanceMeasurer().distance(Coordinates(ref.latitude, ref.longitude), it.region.center) - it.region.radiusMeters
            } ?: 0f
            GeofenceRank(it, it.region.radiusMeters.toFloat(), distance)
        }.sorted().take(section.geofencesLimit).map { it.geofence }
        updater(factory).updateActiveGeofences(pendingIntent(), nearest, reference)
    }

    /** Forgets the registered ids, so the next apply adds every wanted geofence again (the system drops them at reboot). */
    suspend fun reset() {
        // Does nothing when no factory is installed.
        factoryProvider()?.let { updater(it).resetActiveGeofences() }
    }

    override suspend fun cancel() {
        // Cancelling is an update to an empty wanted list with no reference location.
        factoryProvider()?.let { updater(it).updateActiveGeofences(pendingIntent(), emptyList(), null) }
    }
}
