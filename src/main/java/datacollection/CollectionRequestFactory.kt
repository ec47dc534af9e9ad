/*
 * Decides whether a data sample should be collected under the given collection settings.
 * shouldSample rejects missing settings and stale samples, then accepts on the first match among
 * an event matcher, a geofence id, a location inside an area's radius, or an active, fresh
 * scheduling context from the shared state store.
 */
package datacollection

import android.location.Location
import app.collector.config2.CollectionSettings
import co.solretra.sdk.internal.plugins.location.Coordinates
import sysinfo.ClockProvider
import state.AppStateContext
import app.state.SdkStateStore
import java.util.Date

/**
 * Api to evaluate data samples matching a collection settings.
 */
class CollectionRequestFactory(
    val regionLocator: ResponseParser,
    val sdkStateStore: SdkStateStore,
    val clock: ClockProvider
) {

    fun isInAnyRegion(settings: CollectionSettings, location: Location): Boolean = settings.areas.any { area ->
        regionLocator.distanceMeasurer.distance(Coordinates(location.latitude, location.longitude),
            area.region.center) <= area.region.radiusMeters
    }

    /**
     * A null max age means no limit; otherwise, with a max of 60000 ms, a sample taken 59000 ms
     * ago passes and one taken 61000 ms ago fails.
     */
    fun isFresh(
        settings: CollectionSettings, date: Date
    ): Boolean = settings.maxSampleDataAgeMillis == null || System.currentTimeMillis() - date.time <= settings.maxSampleDataAgeMillis!!

    fun shouldSample(
        settings: CollectionSettings?,
        dataSample: AppStateContext,
    ): Boolean {
        if (settings == null) {
            return false
        }

        if (!isFresh(settings, dataSample.timestamp)) {
            return false
        }

        // An event matches when the types are equal and its properties contain every required
        // key-value pair; extra properties are allowed.
        dataSample.event?.let { event ->
            if (settings.eventMatchers.any { realTimeEvent ->
                    realTimeEvent.type == event.type && event.properties.entries.containsAll(
                        realTimeEvent.requiredProperties.entries
                    )
                }) return true
        }

        if (dataSample.geofenceIds.any { id -> settings.areas.any { it.id == id } }) return true

        dataSample.location?.let { if (isInAnyRegion(settings, it)) return true }

        sdkStateStore.schedulingContext?.let { schedulingContext ->
            if (schedulingContext.active && isFresh(settings, Date(schedulingContext.timeMillis))) {
                return true
            }
        }

        return false
    }
}
