/*
 * Decodes stored report blobs. A report type selects a Wire proto adapter and a copier function,
 * the blob is decoded, and the copier receives the decoded message together with the row id. The
 * codec pair is built anew on each decodePayload call. The cursor must already sit on a row that
 * has payload and _id columns.
 */
package app.storage

import android.database.Cursor

import com.squareup.wire.ProtoAdapter

import device.scan.AppEventReport
import device.scan.ConnectedWifiReport
import device.scan.PositionReport
import device.scan.WifiFingerprintsReport

import app.model.GeofenceEventReport

import app.storage.DataItemEntity.ReportType

import app.sync.EventEncoder
import app.sync.MessageSequenceCopier
import app.sync.BatchSequenceCopier
import app.sync.RecordSequenceCopier
import app.sync.DeviceSequenceCopier
import app.sync.SessionSequenceCopier
import app.sync.SequencedAdapter

class SerializerAdapter(
    val bytesCodecFactory: EventEncoder,
) {
    fun <T : Any> decodePayload(
        cursor: Cursor,
        dataType: ReportType,
    ): T {
        val payload = cursor.readBlob("payload")
        val dataItemId = cursor.readLong("_id")
        val payloadCodec = createPayloadCodec<T>(dataType)
        // The result is whatever the copier returns for the decoded message and the row id.
        return payloadCodec.sequenceNumberSetter(
            payloadCodec.protoAdapter.decode(payload),
            dataItemId,
        )
    }

    /**
     * A model class with no matching branch throws IllegalArgumentException, so a new ReportType
     * entry needs its own branch here.
     */
    fun <T : Any> createPayloadCodec(dataType: ReportType): SequencedAdapter<T> {
        val clazz = dataType.modelClass
        // Pairs each report's proto adapter with the function that applies the row id
        val codec = when (clazz) {
            WifiFingerprintsReport::class -> WifiFingerprintsReport.ADAPTER to MessageSequenceCopier
            ConnectedWifiReport::class -> ConnectedWifiReport.ADAPTER to BatchSequenceCopier
            PositionReport::class -> PositionReport.ADAPTER to RecordSequenceCopier
            GeofenceEventReport::class -> GeofenceEventReport.ADAPTER to DeviceSequenceCopier
            AppEventReport::class -> AppEventReport.ADAPTER to SessionSequenceCopier
            else -> throw IllegalArgumentException("Unsupported class: $clazz")
        }
        // These casts are unchecked, and nothing here verifies that T matches the model class of
        // dataType.
        return SequencedAdapter(
            codec.first as ProtoAdapter<T>,
            codec.second as (T, Long) -> T,
        )
    }
}
