package app.storage

import app.time.TimeConverter
import device.scan.AppState
import device.scan.PositionReport

class PositionReportQuery internal constructor(dataItemsDao: DatabaseHolder) :
    ReportRowMapper(DataItems.DataItemsDao.POSITION_REPORT, dataItemsDao) {
    /**
     * Throws on a non-PositionReport item or a null app state.
     */
    public override fun appState(item: Any): AppState {
        return (item as PositionReport).appState!!
    }

    public override fun createdTime(item: Any): Long {
        return TimeConverter.toMillis((item as PositionReport).reportTime!!)
    }

    /**
     * Timestamp and created time are both the report time, in milliseconds.
     */
    public override fun getTimestamp(item: Any): Long {
        return TimeConverter.toMillis((item as PositionReport).reportTime!!)
    }

    /**
     * Keyed by the sample's location provider; throws if sample or provider is null.
     */
    public override fun key(item: Any): String {
        return (item as PositionReport).sample!!.locationProvider!!
    }
}
