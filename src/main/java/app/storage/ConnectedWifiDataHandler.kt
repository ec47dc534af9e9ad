/*
 * Maps connected Wi-Fi reports to storage rows. It reads the report's app state and uses the
 * single report time for both ends of the span.
 */
package app.storage

import app.storage.DataItemEntity.ReportType
import app.time.TimeConverter

import device.scan.AppState
import device.scan.ConnectedWifiReport

class ConnectedWifiDataHandler(
    dataItemsDao: DatabaseHolder
) : ReportRowMapper<ConnectedWifiReport>(
    ReportType.CONNECTED_WIFI_REPORT,
    dataItemsDao
) {
    override fun getAppState(item: ConnectedWifiReport): AppState =
        item.appState!!

    /**
     * If reportTime is null, the !! assertion throws before any conversion runs.
     */
    override fun getStartTime(item: ConnectedWifiReport): Long =
        TimeConverter.toMillis(item.reportTime!!)

    override fun getEndTime(item: ConnectedWifiReport): Long =
        TimeConverter.toMillis(item.reportTime!!)
}
