/*
 * Pairs an optional start and end Timestamp in an immutable proto2 message with an ADAPTER for the
 * wire format. Nothing checks that start comes before end or that both are present. decode fills
 * tags 1 and 2, and the encoders write them in tag order followed by unknown bytes. redact redacts
 * both timestamps and drops unknown fields.
 */
package device.scan

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax.PROTO_2
import okio.ByteString

class ScanTime(
  val start: Timestamp? = null,
  val end: Timestamp? = null,
  unknownFields: ByteString = ByteString.EMPTY
) : Message<ScanTime, Nothing>(ADAPTER, unknownFields) {
  // This message has no builder.
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is ScanTime) return false
    // Unknown fields count toward equality, so a decoded copy carrying unrecognised tags differs
    // from one built locally.
    if (unknownFields != other.unknownFields) return false
    if (start != other.start) return false
    if (end != other.end) return false
    return true
  }

  override fun hashCode(): Int {
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      // Each step multiplies by 37 before adding, so swapping start and end generally gives a
      // different hash.
      result = result * 37 + (start?.hashCode() ?: 0)
      result = result * 37 + (end?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    if (start != null) result += """start=$start"""
    if (end != null) result += """end=$end"""
    // Null timestamps are skipped, so a ScanTime with only an end prints just that field.
    return result.joinToString(prefix = "StartEndTime{", separator = ", ", postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<ScanTime> = object : ProtoAdapter<ScanTime>(
      FieldEncoding.LENGTH_DELIMITED, 
      ScanTime::class, 
      "type.googleapis.com/co.solretra.sdk.model.StartEndTime", 
      PROTO_2, 
      null, 
      "device_scan.proto"
    ) {
      override fun encodedSize(value: ScanTime): Int {
        var size = value.unknownFields.size
        // Each Timestamp that is set is sized as a tag key, a length prefix and its own encoded
        // body.
        size += Timestamp.ADAPTER.encodedSizeWithTag(1, value.start)
        size += Timestamp.ADAPTER.encodedSizeWithTag(2, value.end)
        return size
      }

      override fun encode(writer: ProtoWriter, value: ScanTime) {
        Timestamp.ADAPTER.encodeWithTag(writer, 1, value.start)
        Timestamp.ADAPTER.encodeWithTag(writer, 2, value.end)
        writer.writeBytes(value.unknownFields)
      }

      override fun encode(writer: ReverseProtoWriter, value: ScanTime) {
        writer.writeBytes(value.unknownFields)
        // End is written before start because the reverse writer prepends, so the output still has
        // tag 1 first.
        Timestamp.ADAPTER.encodeWithTag(writer, 2, value.end)
        Timestamp.ADAPTER.encodeWithTag(writer, 1, value.start)
      }

      override fun redact(value: ScanTime) = ScanTime(
        start = value.start?.let(Timestamp.ADAPTER::redact),
        end = value.end?.let(Timestamp.ADAPTER::redact),
        unknownFields = ByteString.EMPTY
      )

      override fun decode(reader: ProtoReader): ScanTime {
        var start: Timestamp? = null
        var end: Timestamp? = null
        val unknownFields = reader.forEachTag{ tag -> when (tag) {
          1 -> start = Timestamp.ADAPTER.decode(reader)
          // A second tag-2 entry replaces the first rather than merging with it.
          2 -> end = Timestamp.ADAPTER.decode(reader)
          else -> reader.readUnknownField(tag)
        }}
        return ScanTime(
          start = start,
          end = end,
          unknownFields = unknownFields
        )
      }
    }
  }
}
