/*
 * Carries one Wi-Fi fingerprint report as an immutable proto2 message handled by the Wire library:
 * app state, a sequence number, a list of signal samples and at most one of two timing fields,
 * scan_time or instant_collection_time. The constructor enforces that choice. Because decode and
 * copy both go through the constructor, a payload or copy with both timing fields set fails with
 * IllegalArgumentException. The companion ADAPTER maps the fields to tags 1 to 5, with samples as
 * repeated tag 5, and keeps unknown tags in unknownFields so they are written back on encode.
 */
package device.scan

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.internal.countNonNull
import com.squareup.wire.internal.immutableCopyOf
import com.squareup.wire.internal.redactElements
import okio.ByteString

class WifiFingerprintsReport(
  val app_state: AppState? = null,
  val sequence_number: Long? = null,
  val scan_time: ScanTime? = null,
  val instant_collection_time: Timestamp? = null,
  samples: List<WifiSignalSample> = emptyList(),
  unknownFields: ByteString = ByteString.EMPTY
) : Message<WifiFingerprintsReport, Nothing>(ADAPTER, unknownFields) {
  /**
   * Always throws; use copy to derive a changed report.
   */
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
  /**
   * The samples property holds what immutableCopyOf returns for the constructor argument, and
   * equals, hashCode and encoding use this property rather than the argument.
   */
  val samples: List<WifiSignalSample> = immutableCopyOf("samples", samples)

  /**
   * scan_time and instant_collection_time act as alternatives: with both non-null the count is 2,
   * and require throws IllegalArgumentException with the message below.
   */
  init {
    require(countNonNull(scan_time, instant_collection_time) <= 1) {
      "At most one of scan_time, instant_collection_time may be non-null"
    }
  }

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is WifiFingerprintsReport) return false
    if (unknownFields != other.unknownFields) return false
    if (app_state != other.app_state) return false
    if (sequence_number != other.sequence_number) return false
    if (scan_time != other.scan_time) return false
    if (instant_collection_time != other.instant_collection_time) return false
    if (samples != other.samples) return false
    return true
  }

  /**
   * Cached in the inherited hashCode field, with 0 meaning unset; samples always contributes its
   * list hash, since the list itself is never null.
   */
  override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (app_state?.hashCode() ?: 0)
      result = result * 37 + (sequence_number?.hashCode() ?: 0)
      result = result * 37 + (scan_time?.hashCode() ?: 0)
      result = result * 37 + (instant_collection_time?.hashCode() ?: 0)
      result = result * 37 + samples.hashCode()
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    if (app_state != null) result += """app_state=$app_state"""
    if (sequence_number != null) result += """sequence_number=$sequence_number"""
    if (scan_time != null) result += """scan_time=$scan_time"""
    if (instant_collection_time != null) result += """instant_collection_time=$instant_collection_time"""
    // Samples are printed only when the list is non-empty, just as the nullable fields are printed
    // only when present.
    if (samples.isNotEmpty()) result += """samples=$samples"""
    return result.joinToString(prefix = "WifiFingerprintsReport{", separator = ", ", postfix = "}")
  }

  /**
   * Goes through the constructor, so the one-timing-field check runs again; setting scan_time on a
   * report that has instant_collection_time throws unless instant_collection_time = null is passed
   * too.
   */
  fun copy(
    app_state: AppState? = this.app_state,
    sequence_number: Long? = this.sequence_number,
    scan_time: ScanTime? = this.scan_time,
    instant_collection_time: Timestamp? = this.instant_collection_time,
    samples: List<WifiSignalSample> = this.samples,
    unknownFields: ByteString = this.unknownFields
  ): WifiFingerprintsReport = WifiFingerprintsReport(app_state, sequence_number, scan_time,
      instant_collection_time, samples, unknownFields)

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<WifiFingerprintsReport> = object : ProtoAdapter<WifiFingerprintsReport>(
      FieldEncoding.LENGTH_DELIMITED, 
      WifiFingerprintsReport::class, 
      "type.googleapis.com/co.solretra.sdk.model.WifiFingerprintsReport", 
      Syntax.PROTO_2, 
      null, 
      "device_scan.proto"
    ) {
      override fun encodedSize(value: WifiFingerprintsReport): Int {
        var size = value.unknownFields.size
        size += AppState.ADAPTER.encodedSizeWithTag(1, value.app_state)
        size += ProtoAdapter.INT64.encodedSizeWithTag(2, value.sequence_number)
        size += ScanTime.ADAPTER.encodedSizeWithTag(3, value.scan_time)
        size += Timestamp.ADAPTER.encodedSizeWithTag(4, value.instant_collection_time)
        // asRepeated sizes every sample as its own tag-5 entry; an empty list adds 0.
        size += WifiSignalSample.ADAPTER.asRepeated().encodedSizeWithTag(5, value.samples)
        return size
      }

      override fun encode(writer: ProtoWriter, value: WifiFingerprintsReport) {
        AppState.ADAPTER.encodeWithTag(writer, 1, value.app_state)
        ProtoAdapter.INT64.encodeWithTag(writer, 2, value.sequence_number)
        // Samples are written before tags 3 and 4 here; decoding accepts fields in any order, and
        // the reverse encode below mirrors this same order.
        WifiSignalSample.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.samples)
        ScanTime.ADAPTER.encodeWithTag(writer, 3, value.scan_time)
        Timestamp.ADAPTER.encodeWithTag(writer, 4, value.instant_collection_time)
        writer.writeBytes(value.unknownFields)
      }

      // The reverse writer prepends, so these steps run in reverse of the forward encode to
      // produce identical bytes, with samples still falling between tag 2 and tag 3.
      override fun encode(writer: ReverseProtoWriter, value: WifiFingerprintsReport) {
        writer.writeBytes(value.unknownFields)
        Timestamp.ADAPTER.encodeWithTag(writer, 4, value.instant_collection_time)
        ScanTime.ADAPTER.encodeWithTag(writer, 3, value.scan_time)
        WifiSignalSample.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.samples)
        ProtoAdapter.INT64.encodeWithTag(writer, 2, value.sequence_number)
        AppState.ADAPTER.encodeWithTag(writer, 1, value.app_state)
      }

      // The sequence number passes through, every nested message and each sample is redacted by
      // its own adapter, and unknown bytes are discarded.
      override fun redact(value: WifiFingerprintsReport) = WifiFingerprintsReport(
        app_state = value.app_state?.let(AppState.ADAPTER::redact),
        sequence_number = value.sequence_number,
        scan_time = value.scan_time?.let(ScanTime.ADAPTER::redact),
        instant_collection_time = value.instant_collection_time?.let(Timestamp.ADAPTER::redact),
        samples = value.samples.redactElements(WifiSignalSample.ADAPTER),
        unknownFields = ByteString.EMPTY
      )

      override fun decode(reader: ProtoReader): WifiFingerprintsReport {
        var app_state: AppState? = null
        var sequence_number: Long? = null
        var scan_time: ScanTime? = null
        var instant_collection_time: Timestamp? = null
        // Each tag-5 entry appends one sample in the order read, so a report with three sample
        // entries decodes to a three-element list.
        val samples = mutableListOf<WifiSignalSample>()
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> app_state = AppState.ADAPTER.decode(reader)
            2 -> sequence_number = ProtoAdapter.INT64.decode(reader)
            3 -> scan_time = ScanTime.ADAPTER.decode(reader)
            4 -> instant_collection_time = Timestamp.ADAPTER.decode(reader)
            5 -> samples.add(WifiSignalSample.ADAPTER.decode(reader))
            else -> reader.readUnknownField(tag)
          }
        }
        // Building through the constructor applies the one-timing-field check, so a payload
        // holding both tag 3 and tag 4 fails here.
        return WifiFingerprintsReport(
          app_state = app_state,
          sequence_number = sequence_number,
          scan_time = scan_time,
          instant_collection_time = instant_collection_time,
          samples = samples,
          unknownFields = unknownFields
        )
      }
    }
  }
}
