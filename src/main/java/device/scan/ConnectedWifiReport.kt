/*
 * Holds a report with four optional fields (an AppState, a Long sequence number, a Timestamp and a
 * ConnectedWifiSample) and moves it to and from protobuf bytes through the companion ADAPTER.
 * Decoding builds each nested value with that type's own adapter and keeps unrecognized fields,
 * which encoding writes back after the known ones. Instances are immutable, so copy is the way to
 * derive a changed report. equals, hashCode and toString read the same four fields plus
 * unknownFields.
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

class ConnectedWifiReport(
  @JvmField
  val appState: AppState? = null,
  @JvmField
  val sequenceNumber: Long? = null,
  @JvmField
  val reportTime: Timestamp? = null,
  @JvmField
  val sample: ConnectedWifiSample? = null,
  unknownFields: ByteString = ByteString.EMPTY
) : Message<ConnectedWifiReport, Nothing>(ADAPTER, unknownFields) {
  // This message has no builder.
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")

  /**
   * unknownFields is compared before any known field, so a report decoded with extra tags differs
   * from one built directly with the same values.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is ConnectedWifiReport) return false
    if (unknownFields != other.unknownFields) return false
    if (appState != other.appState) return false
    if (sequenceNumber != other.sequenceNumber) return false
    if (reportTime != other.reportTime) return false
    if (sample != other.sample) return false
    return true
  }

  override fun hashCode(): Int {
    // The cached value lives in super.hashCode, where a computed 0 cannot be told apart from not
    // computed and is recalculated on each call. Each step multiplies the running value by 37
    // before adding the next field's hash, with a null field adding 0.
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

  override fun toString(): String {
    val result = mutableListOf<String>()
    // Fields print in tag order and null ones are left out, so a report with only sequenceNumber 5
    // prints as ConnectedWifiReport{sequence_number=5}.
    if (appState != null) result += "app_state=$appState"
    if (sequenceNumber != null) result += "sequence_number=$sequenceNumber"
    if (reportTime != null) result += "report_time=$reportTime"
    if (sample != null) result += "sample=$sample"
    return result.joinToString(prefix = "ConnectedWifiReport{", separator = ", ", postfix = "}")
  }

  /**
   * Each parameter defaults to the current value, so copy(sequenceNumber = 6) keeps the other
   * three fields and the unknown bytes unchanged.
   */
  fun copy(
    appState: AppState? = this.appState,
    sequenceNumber: Long? = this.sequenceNumber,
    reportTime: Timestamp? = this.reportTime,
    sample: ConnectedWifiSample? = this.sample,
    unknownFields: ByteString = this.unknownFields
  ): ConnectedWifiReport = ConnectedWifiReport(appState, sequenceNumber, reportTime, sample, unknownFields)

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<ConnectedWifiReport> = object : ProtoAdapter<ConnectedWifiReport>(
      FieldEncoding.LENGTH_DELIMITED,
      ConnectedWifiReport::class,
      "type.googleapis.com/co.solretra.sdk.model.ConnectedWifiReport",
      Syntax.PROTO_2,
      null,
      "device_scan.proto"
    ) {
      override fun encodedSize(value: ConnectedWifiReport): Int {
        var _size = value.unknownFields.size
        _size += AppState.ADAPTER.encodedSizeWithTag(1, value.appState)
        // INT64 uses a plain varint. sequenceNumber 5 adds 2 bytes (tag 16 and value 5), while any
        // negative value takes 10 bytes for the value plus the tag byte.
        _size += ProtoAdapter.INT64.encodedSizeWithTag(2, value.sequenceNumber)
        _size += Timestamp.ADAPTER.encodedSizeWithTag(3, value.reportTime)
        _size += ConnectedWifiSample.ADAPTER.encodedSizeWithTag(4, value.sample)
        return _size
      }

      override fun encode(writer: ProtoWriter, value: ConnectedWifiReport) {
        AppState.ADAPTER.encodeWithTag(writer, 1, value.appState)
        ProtoAdapter.INT64.encodeWithTag(writer, 2, value.sequenceNumber)
        Timestamp.ADAPTER.encodeWithTag(writer, 3, value.reportTime)
        ConnectedWifiSample.ADAPTER.encodeWithTag(writer, 4, value.sample)
        writer.writeBytes(value.unknownFields)
      }

      // Fields are written back to front for the reverse writer, so the resulting bytes match the
      // forward encode order: tags 1 to 4, then unknown fields.
      override fun encode(writer: ReverseProtoWriter, value: ConnectedWifiReport) {
        writer.writeBytes(value.unknownFields)
        ConnectedWifiSample.ADAPTER.encodeWithTag(writer, 4, value.sample)
        Timestamp.ADAPTER.encodeWithTag(writer, 3, value.reportTime)
        ProtoAdapter.INT64.encodeWithTag(writer, 2, value.sequenceNumber)
        AppState.ADAPTER.encodeWithTag(writer, 1, value.appState)
      }

      override fun decode(reader: ProtoReader): ConnectedWifiReport {
        var appState: AppState? = null
        var sequenceNumber: Long? = null
        var reportTime: Timestamp? = null
        var sample: ConnectedWifiSample? = null
        val token = reader.beginMessage()
        while (true) {
          // A tag of -1 ends the loop. Unrecognized tags are kept, and a field seen twice keeps
          // its last value.
          when (val tag = reader.nextTag()) {
            1 -> appState = AppState.ADAPTER.decode(reader)
            2 -> sequenceNumber = ProtoAdapter.INT64.decode(reader)
            3 -> reportTime = Timestamp.ADAPTER.decode(reader)
            4 -> sample = ConnectedWifiSample.ADAPTER.decode(reader)
            -1 -> break
            else -> reader.readUnknownField(tag)
          }
        }
        return ConnectedWifiReport(
          appState = appState,
          sequenceNumber = sequenceNumber,
          reportTime = reportTime,
          sample = sample,
          unknownFields = reader.endMessageAndGetUnknownFields(token)
        )
      }

      // Redaction is not supported for this message.
      override fun redact(value: ConnectedWifiReport): ConnectedWifiReport =
        throw UnsupportedOperationException()
    }
  }
}
