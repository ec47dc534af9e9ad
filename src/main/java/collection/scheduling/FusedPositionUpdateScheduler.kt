package collection.scheduling

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import app.collector.config2.FusedPositionRequest
import app.collector.config2.RemoteConfig
import app.collector.config2.RequestCollectionConfig
import co.solretra.sdk.internal.plugins.location.FusedPositionClient
import co.solretra.sdk.internal.plugins.location.FusedPositionClientFactory
import sysinfo.ReceiverPendingIntentFactory
import kotlin.reflect.KClass

/** Registers the plug-in's fused location updates, delivered to [receiver]. */
class FusedPositionUpdateScheduler<R : BroadcastReceiver>(
    private val context: Context,
    private val factoryProvider: () -> FusedPositionClientFactory?,
    private val receiver: KClass<R>,
    section: (RemoteConfig) -> RequestCollectionConfig?,
) : SectionScheduler<RequestCollectionConfig>(section) {
    /**
     * The factory is looked up on each call, so a null factory or client at any point makes arm
     * and cancel do nothing.
     */
    private fun client() = factoryProvider()?.getFusedPositionClient()

    // Mutable, so the plug-in can add the location result as fill-in extras.
    private fun pendingIntent() = ReceiverPendingIntentFactory(context)
        .createPendingIntent(receiver, 0, null, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)

    /**
     * Only the factory is checked. A factory whose client is null still counts as enabled, and arm
     * then does nothing.
     */
    override fun isEnabled(): Boolean = factoryProvider() != null

    override suspend fun arm(section: RequestCollectionConfig) {
        client()?.requestLocationUpdates(section.request.toPositionRequest(null), pendingIntent())
    }

    override suspend fun cancel() {
        // Same receiver, request code 0 and flags as in arm, so this PendingIntent matches the one
        // the updates were requested with.
        client()?.removeUpdates(pendingIntent())
    }
}

internal fun FusedPositionRequest.toPositionRequest(numUpdates: Int?) = FusedPositionClient.PositionRequest(
    priority, interval, fastestInterval, smallestDisplacementMeters, numUpdates, null, waitForAccurateLocation
)
