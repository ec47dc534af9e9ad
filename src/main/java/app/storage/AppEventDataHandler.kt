/*
 * Maps app event reports to storage rows. The start and end times both come from the same event
 * time, so each event is stored as a zero-length span.
 */
package app.storage

import app.storage.DataItemEntity.ReportType
import app.time.TimeConverter

import device.scan.AppEventReport

class AppEventDataHandler(
    dataItemsDao: DatabaseHolder,
) : ReportRowMapper<AppEventReport>(ReportType.APP_EVENT_REPORT, dataItemsDao) {
    override fun getAppState(item: AppEventReport) = item.appState!!

    override fun getStartTime(item: AppEventReport): Long = TimeConverter.toMillis(item.eventTime!!)

    override fun getEndTime(item: AppEventReport): Long = TimeConverter.toMillis(item.eventTime!!)
}
