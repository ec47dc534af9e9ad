package app.storage

import app.time.TimeConverter
import device.scan.AppState
import device.scan.WifiFingerprintsReport

class WifiCollectionReportQuery internal constructor(dataItemsDao: DatabaseHolder) :
    ReportRowMapper(DataItems.DataItemsDao.WIFI_COLLECTION_REPORT, dataItemsDao) {
    public override fun appState(item: Any): AppState {
        return (item as WifiFingerprintsReport).appState!!
    }

    /**
     * Newest lastSeenTime among samples; throws if samples is empty or any lastSeenTime is null.
     */
    public override fun createdTime(item: Any): Long {
        return (item as WifiFingerprintsReport).samples.asSequence()
            .map { TimeConverter.toMillis(it.lastSeenTime!!) }
            .maxOrNull()!!
    }

    /**
     * Later of scan time and instant collection time; throws if both are null.
     */
    public override fun getTimestamp(item: Any): Long {
        val item0 = item as WifiFingerprintsReport
        return sequenceOf(
            item0.scanTime?.time,
            item0.instantCollectionTime
        ).filterNotNull()
            .maxOf(TimeConverter::toMillis)
    }

    /**
     * All Wi-Fi reports share one key.
     */
    public override fun key(unused: Any): String {
        return "default"
    }
}
