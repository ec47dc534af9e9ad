package app.sync

import app.model.GeofenceEventReport
import device.scan.AppEventReport
import device.scan.ConnectedWifiReport
import device.scan.PositionReport
import device.scan.WifiFingerprintsReport

/** Copies a report with the given sequence number, one object per stored report type. */
object MessageSequenceCopier : (WifiFingerprintsReport, Long) -> WifiFingerprintsReport {
    /**
     * Returns a copy, so the passed report stays unchanged. The field name differs between report
     * types, which is why each type has its own object.
     */
    override fun invoke(report: WifiFingerprintsReport, id: Long) = report.copy(sequence_number = id)
}

object BatchSequenceCopier : (ConnectedWifiReport, Long) -> ConnectedWifiReport {
    /**
     * Writes the same row id as the other copiers, only into this type's sequenceNumber field.
     */
    override fun invoke(report: ConnectedWifiReport, id: Long) = report.copy(sequenceNumber = id)
}

object RecordSequenceCopier : (PositionReport, Long) -> PositionReport {
    override fun invoke(report: PositionReport, id: Long) = report.copy(sequenceNumber = id)
}

object DeviceSequenceCopier : (GeofenceEventReport, Long) -> GeofenceEventReport {
    override fun invoke(report: GeofenceEventReport, id: Long) = report.copy(sequence_number = id)
}

object SessionSequenceCopier : (AppEventReport, Long) -> AppEventReport {
    override fun invoke(report: AppEventReport, id: Long) = report.copy(sequenceNumber = id)
}
