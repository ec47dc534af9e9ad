/*
 * Holds one proto2 position report, pairing an app state, a sequence number and a report time with
 * one position sample. The companion ADAPTER converts it to and from the protobuf wire format.
 * Every field is optional and instances are immutable, and since newBuilder always throws, edits
 * go through copy. Encoding writes fields 1 to 4 in tag order followed by preserved unrecognized
 * bytes, and decoding gathers unrecognized tags back into unknownFields. Redaction passes each
 * nested message through its own adapter and keeps sequenceNumber.
 */
package device.scan

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import okio.ByteString

/**
 * A single position report.
 *
 * @param appState the app state of this report.
 * @param sequenceNumber the sequence number of this report.
 * @param reportTime the time of this report.
 * @param sample the sample taken
 */
public class PositionReport(
  public val appState: AppState? = null,
  public val sequenceNumber: Long? = null,
  public val reportTime: Timestamp? = null,
  public val sample: PositionSample? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<PositionReport, Nothing>(ADAPTER, unknownFields) {
  /**
   * This always throws, so use copy to build a changed report.
   */
  public override fun newBuilder(): Nothing =
      throw AssertionError("Builders are not available for PositionReport")

  public override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is PositionReport) return false
    // Unrecognized fields count toward equality, so reports that differ only in preserved unknown
    // bytes compare unequal.
    if (unknownFields != other.unknownFields) return false
    if (appState != other.appState) return false
    if (sequenceNumber != other.sequenceNumber) return false
    if (reportTime != other.reportTime) return false
    if (sample != other.sample) return false
    return true
  }

  public override fun hashCode(): Int {
    // Reuses the hash cached on the base Message, treating 0 as not computed. Otherwise it folds
    // each field in as result * 37 + hash, with null fields adding 0.
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (appState?.hashCode() ?: 0)
      result = result * 37 + (sequenceNumber?.hashCode() ?: 0)
      result = result * 37 + (reportTime?.hashCode() ?: 0)
      result = result * 37 + (sample?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  public override fun toString(): String {
    val result = mutableListOf<String>()
    if (appState != null) result += """app_state=$appState"""
    if (sequenceNumber != null) result += """sequence_number=$sequenceNumber"""
    if (reportTime != null) result += """report_time=$reportTime"""
    // Only non-null fields appear, so a report holding just a sample prints as
    // PositionReport{sample=...} using the sample's own toString.
    if (sample != null) result += """sample=$sample"""
    return result.joinToString(prefix = "PositionReport{", separator = ", ", postfix = "}")
  }

  /**
   * Unspecified arguments keep the current values, including unknownFields.
   */
  public fun copy(
    appState: AppState? = this.appState,
    sequenceNumber: Long? = this.sequenceNumber,
    reportTime: Timestamp? = this.reportTime,
    sample: PositionSample? = this.sample,
    unknownFields: ByteString = this.unknownFields,
  ): PositionReport = PositionReport(appState, sequenceNumber, reportTime, sample, unknownFields)

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<PositionReport> = object : ProtoAdapter<PositionReport>(
      FieldEncoding.LENGTH_DELIMITED, 
      PositionReport::class, 
      "type.googleapis.com/co.solretra.sdk.model.PositionReport", 
      Syntax.PROTO_2, 
      null, 
      "device_scan.proto"
    ) {
      public override fun encodedSize(`value`: PositionReport): Int {
        // The size begins with the unknown bytes' length, and each present field adds its tag, any
        // length prefix and its payload, while absent fields add nothing.
        var size = value.unknownFields.size
        size += AppState.ADAPTER.encodedSizeWithTag(1, value.appState)
        size += ProtoAdapter.INT64.encodedSizeWithTag(2, value.sequenceNumber)
        size += Timestamp.ADAPTER.encodedSizeWithTag(3, value.reportTime)
        size += PositionSample.ADAPTER.encodedSizeWithTag(4, value.sample)
        return size
      }

      public override fun encode(writer: ProtoWriter, `value`: PositionReport) {
        AppState.ADAPTER.encodeWithTag(writer, 1, value.appState)
        ProtoAdapter.INT64.encodeWithTag(writer, 2, value.sequenceNumber)
        Timestamp.ADAPTER.encodeWithTag(writer, 3, value.reportTime)
        PositionSample.ADAPTER.encodeWithTag(writer, 4, value.sample)
        writer.writeBytes(value.unknownFields)
      }

      // This mirrors the forward encode in reverse because the reverse writer builds from the end.
      // The resulting bytes still have fields 1 to 4 first and unknown fields last.
      public override fun encode(writer: ReverseProtoWriter, `value`: PositionReport) {
        writer.writeBytes(value.unknownFields)
        PositionSample.ADAPTER.encodeWithTag(writer, 4, value.sample)
        Timestamp.ADAPTER.encodeWithTag(writer, 3, value.reportTime)
        ProtoAdapter.INT64.encodeWithTag(writer, 2, value.sequenceNumber)
        AppState.ADAPTER.encodeWithTag(writer, 1, value.appState)
      }

      public override fun decode(reader: ProtoReader): PositionReport {
        var appState: AppState? = null
        var sequenceNumber: Long? = null
        var reportTime: Timestamp? = null
        var sample: PositionSample? = null
        // Each recognized tag replaces any value read earlier for it, and other tags are captured
        // into the returned unknownFields.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> appState = AppState.ADAPTER.decode(reader)
            2 -> sequenceNumber = ProtoAdapter.INT64.decode(reader)
            3 -> reportTime = Timestamp.ADAPTER.decode(reader)
            4 -> sample = PositionSample.ADAPTER.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return PositionReport(
          appState = appState,
          sequenceNumber = sequenceNumber,
          reportTime = reportTime,
          sample = sample,
          unknownFields = unknownFields
        )
      }

      // Sample, app state and report time are each redacted by their own adapters and unknown
      // fields are dropped, while sequenceNumber is kept as is.
      public override fun redact(`value`: PositionReport): PositionReport = value.copy(
        appState = value.appState?.let(AppState.ADAPTER::redact),
        reportTime = value.reportTime?.let(Timestamp.ADAPTER::redact),
        sample = value.sample?.let(PositionSample.ADAPTER::redact),
        unknownFields = ByteString.EMPTY
      )
    }
  }
}
