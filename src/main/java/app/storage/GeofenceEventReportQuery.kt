/*
 * Tells the shared ReportRowMapper how to read a geofence event report: its app state, one event
 * time used as both start and end, and its geofence provider as the key.
 */
package app.storage

import app.model.GeofenceEventReport
import app.time.TimeConverter
import app.storage.DataItemEntity.ReportType
import device.scan.AppState

class GeofenceEventReportQuery internal constructor(dataItemsDao: DatabaseHolder) : ReportRowMapper<GeofenceEventReport>(
    ReportType.GEOFENCE_EVENT_REPORT,
    dataItemsDao
) {
    /**
     * The !! throws if the item has no app state.
     */
    public override fun getAppState(item: GeofenceEventReport): AppState {
        return item.app_state!!
    }

    public override fun getStartTime(item: GeofenceEventReport): Long {
        // Start and end are the same instant, and a missing event_time throws.
        return TimeConverter.toMillis(item.event_time!!)
    }

    public override fun getEndTime(item: GeofenceEventReport): Long {
        return TimeConverter.toMillis(item.event_time!!)
    }

    public override fun getKey(item: GeofenceEventReport): String {
        // If the provider is null, toString gives the string "null" and does not throw.
        return item.geofence_provider.toString()
    }
}
