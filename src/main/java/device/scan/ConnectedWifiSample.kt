/*
 * Holds a pair of optional strings, bssid as field 1 and ssid as field 2, and encodes and decodes
 * them in protobuf form through the companion ADAPTER. The adapter's size, forward encode, reverse
 * encode and decode must agree on these two tag numbers. Unrecognized fields read while decoding
 * are carried along and written back after the known ones.
 */
package device.scan

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.internal.sanitize
import okio.ByteString

class ConnectedWifiSample(
  @JvmField
  val bssid: String? = null,
  @JvmField
  val ssid: String? = null,
  unknownFields: ByteString = ByteString.EMPTY
) : Message<ConnectedWifiSample, Nothing>(ADAPTER, unknownFields) {
  // This message has no builder.
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")

  /**
   * Equality requires the same unknown bytes and identical strings, and a null field only equals
   * another null.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is ConnectedWifiSample) return false
    if (unknownFields != other.unknownFields) return false
    if (bssid != other.bssid) return false
    if (ssid != other.ssid) return false
    return true
  }

  override fun hashCode(): Int {
    var result = super.hashCode
    if (result == 0) {
      // The hash is seeded from the unknown bytes and folded with factor 37. It is stored in
      // super.hashCode, where 0 reads as not yet computed, so a result of 0 is recomputed on each
      // call.
      result = unknownFields.hashCode()
      result = result * 37 + (bssid?.hashCode() ?: 0)
      result = result * 37 + (ssid?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // Both strings go through sanitize before printing. With only ssid set, the output has no
    // bssid entry at all.
    if (bssid != null) result += "bssid=${sanitize(bssid)}"
    if (ssid != null) result += "ssid=${sanitize(ssid)}"
    return result.joinToString(prefix = "ConnectedWifiSample{", separator = ", ", postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<ConnectedWifiSample> = object : ProtoAdapter<ConnectedWifiSample>(
      FieldEncoding.LENGTH_DELIMITED,
      ConnectedWifiSample::class,
      "type.googleapis.com/co.solretra.sdk.model.ConnectedWifiSample",
      Syntax.PROTO_2,
      null,
      "device_scan.proto"
    ) {
      override fun encodedSize(value: ConnectedWifiSample): Int {
        var _size = value.unknownFields.size
        // A null string adds nothing. A 17-character ASCII bssid adds 19 bytes: tag 10, length 17
        // and the 17 UTF-8 bytes.
        _size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.bssid)
        _size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.ssid)
        return _size
      }

      override fun encode(writer: ProtoWriter, value: ConnectedWifiSample) {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.bssid)
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.ssid)
        writer.writeBytes(value.unknownFields)
      }

      override fun encode(writer: ReverseProtoWriter, value: ConnectedWifiSample) {
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.ssid)
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.bssid)
      }

      override fun decode(reader: ProtoReader): ConnectedWifiSample {
        var bssid: String? = null
        var ssid: String? = null
        val token = reader.beginMessage()
        while (true) {
          // A -1 from nextTag marks the end of the message. Other unmatched tags are saved into
          // unknown fields instead of causing an error.
          when (val tag = reader.nextTag()) {
            1 -> bssid = ProtoAdapter.STRING.decode(reader)
            2 -> ssid = ProtoAdapter.STRING.decode(reader)
            -1 -> break
            else -> reader.readUnknownField(tag)
          }
        }
        return ConnectedWifiSample(
          bssid = bssid,
          ssid = ssid,
          unknownFields = reader.endMessageAndGetUnknownFields(token)
        )
      }

      // Redaction is not supported for this message.
      override fun redact(value: ConnectedWifiSample): ConnectedWifiSample =
        throw UnsupportedOperationException()
    }
  }
}
