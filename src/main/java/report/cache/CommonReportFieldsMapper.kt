/*
 * Converts app state and report times into device.scan record types; both are member extensions,
 * so callers need a mapper instance in scope.
 */
package report.cache

import device.scan.AppState as AppStateRecord
import device.scan.Timestamp
import report.ReportTime
import state.AppState
import app.time.TimeConverter

internal class CommonReportFieldsMapper {
    fun AppState.toRecord() = AppStateRecord(
        customUserId,
        applicationInForeground,
        timeZone.id,
        realTime
    )

    fun ReportTime.toTimestamp(): Timestamp = TimeConverter.fromMillis(time.time)
}
