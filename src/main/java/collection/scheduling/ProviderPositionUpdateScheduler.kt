package collection.scheduling

import android.app.PendingIntent
import android.content.Context
import android.location.LocationManager
import app.collector.config2.ProviderCollectionConfig
import co.solretra.sdk.internal.scheduling.CollectionAndroidPositionProviderReceiver
import sysinfo.ReceiverPendingIntentFactory

/**
 * Registers platform location updates of the configured provider, delivered to
 * [CollectionAndroidPositionProviderReceiver] with the config.
 */
class ProviderPositionUpdateScheduler(private val context: Context) :
    SectionScheduler<ProviderCollectionConfig>({ it.scheduling?.collectorProviderPositionUpdate }) {
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    // Mutable, so the system can add the location as a fill-in extra.
    private fun pendingIntent(config: ProviderCollectionConfig?) = ReceiverPendingIntentFactory(context).createPendingIntent(
        CollectionAndroidPositionProviderReceiver::class, 0, config,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
    )

    @Suppress("MissingPermission")
    override suspend fun arm(section: ProviderCollectionConfig) = locationManager.requestLocationUpdates(
        section.providerName, section.sampleIntervalMillis, section.minDistanceMeters, pendingIntent(section)
    )

    override suspend fun cancel() = locationManager.removeUpdates(pendingIntent(null))
}
