package app.storage

import app.model.GeofenceEventReport
import app.time.TimeConverter
import device.scan.AppState

class GeofenceEventReportQuery internal constructor(dataItemsDao: DatabaseHolder) : ReportRowMapper(
    DataItems.DataItemsDao.GEOFENCE_EVENT_REPORT,
    dataItemsDao
) {
    /**
     * The cast and !! throw if the item is not a GeofenceEventReport or has no app state.
     */
    public override fun appState(item: Any): AppState {
        return (item as GeofenceEventReport).appState!!
    }

    public override fun createdTime(item: Any): Long {
        return TimeConverter.toMillis((item as GeofenceEventReport).eventTime!!)
    }

    /**
     * Same value as createdTime: both come from the event time, converted to milliseconds.
     */
    public override fun getTimestamp(item: Any): Long {
        return TimeConverter.toMillis((item as GeofenceEventReport).eventTime!!)
    }

    /**
     * Rows are keyed by the geofence provider's string form.
     */
    public override fun key(item: Any): String {
        return (item as GeofenceEventReport).geofenceProvider.toString()
    }
}
