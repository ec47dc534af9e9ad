/*
 * Gives ReportRowMapper the parts of a position report: its app state, reportTime used as both
 * start and end, and the sample's location provider as the key.
 */
package app.storage

import app.time.TimeConverter
import app.storage.DataItemEntity.ReportType
import device.scan.AppState
import device.scan.PositionReport

class PositionReportQuery internal constructor(dataItemsDao: DatabaseHolder) :
    ReportRowMapper<PositionReport>(ReportType.POSITION_REPORT, dataItemsDao) {
    /**
     * Throws on a null app state.
     */
    public override fun getAppState(item: PositionReport): AppState {
        return item.appState!!
    }

    public override fun getStartTime(item: PositionReport): Long {
        // Start and end both come from reportTime, so each report spans zero milliseconds.
        return TimeConverter.toMillis(item.reportTime!!)
    }

    public override fun getEndTime(item: PositionReport): Long {
        return TimeConverter.toMillis(item.reportTime!!)
    }

    public override fun getKey(item: PositionReport): String {
        // Throws if the sample or its location provider is missing.
        return item.sample!!.location_provider!!
    }
}
