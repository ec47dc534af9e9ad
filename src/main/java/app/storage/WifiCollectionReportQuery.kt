/*
 * Gives ReportRowMapper the parts of a Wi-Fi fingerprint report; unlike the other report queries,
 * its start and end times come from several timestamps, and every report has the same key.
 */
package app.storage

import app.time.TimeConverter
import app.storage.DataItemEntity.ReportType
import device.scan.AppState
import device.scan.WifiFingerprintsReport

class WifiCollectionReportQuery internal constructor(dataItemsDao: DatabaseHolder) :
    ReportRowMapper<WifiFingerprintsReport>(ReportType.WIFI_COLLECTION_REPORT, dataItemsDao) {
    public override fun getAppState(item: WifiFingerprintsReport): AppState {
        return item.app_state!!
    }

    public override fun getStartTime(item: WifiFingerprintsReport): Long {
        // Start is the latest last_seen_time among the samples, e.g. samples at 1000 ms and 4000
        // ms give 4000; with no samples this throws.
        return item.samples.asSequence()
            .map { TimeConverter.toMillis(it.last_seen_time!!) }
            .maxOrNull()!!
    }

    public override fun getEndTime(item: WifiFingerprintsReport): Long {
        // End is the later of the scan end and the instant collection time, leaving out nulls; if
        // both are null, maxOf throws NoSuchElementException.
        return sequenceOf(
            item.scan_time?.end,
            item.instant_collection_time
        ).filterNotNull()
            .maxOf(TimeConverter::toMillis)
    }

    public override fun getKey(unused: WifiFingerprintsReport): String {
        return "default"
    }
}
