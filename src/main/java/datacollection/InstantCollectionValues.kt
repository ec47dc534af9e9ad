package datacollection

import android.location.Location
import app.model.GeofenceEventReport
import device.scan.AppEventReport

/**
 * What a trigger brings with it: its location and the event it reports (an app event or a
 * geofence transition), stored with the run's time and app state.
 */
class InstantCollectionValues(
    val location: Location?,
    val event: AppEventReport? = null,
    val geofenceEvent: GeofenceEventReport? = null,
)
