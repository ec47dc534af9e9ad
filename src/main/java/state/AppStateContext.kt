package state

import android.location.Location
import device.scan.AppEventReport
import java.util.Date

/** A data sample as the realtime decision sees it. */
class AppStateContext(
    val timestamp: Date,
    val event: AppEventReport?,
    val geofenceIds: List<String>,
    val location: Location?,
)
