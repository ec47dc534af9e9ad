/*
 * Holds Wi-Fi fingerprint collection settings as an immutable proto2 message handled by the Wire
 * library: an optional timeout in milliseconds, an optional instant-collection setting and an
 * optional scan configuration. The companion ADAPTER maps these to tags 1, 2 and 3 in that order,
 * so timeout_millis uses tag 1 here while it uses tag 2 in CollectorEventConfig. Size, both encode
 * paths and decode must agree on those tags. Unrecognized tags survive a decode and encode round
 * trip through unknownFields.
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

class WifiFingerprintsConfig(
  val timeout_millis: Long? = null,
  val instant_collection: InstantCollection? = null,
  val scan: WifiScanConfig? = null,
  unknownFields: ByteString = ByteString.EMPTY
) : Message<WifiFingerprintsConfig, Nothing>(ADAPTER, unknownFields) {
  /**
   * Always throws AssertionError; new values come only from the constructor.
   */
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is WifiFingerprintsConfig) return false
    if (unknownFields != other.unknownFields) return false
    if (timeout_millis != other.timeout_millis) return false
    if (instant_collection != other.instant_collection) return false
    if (scan != other.scan) return false
    return true
  }

  /**
   * Zero in the cached hashCode field means not computed yet; for example, a config with only
   * timeout_millis = 5 and no unknown bytes gives ((h * 37 + 5) * 37 + 0) * 37 + 0, where h is the
   * empty ByteString's hash.
   */
  override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (timeout_millis?.hashCode() ?: 0)
      result = result * 37 + (instant_collection?.hashCode() ?: 0)
      result = result * 37 + (scan?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  /**
   * Absent fields are skipped, so a config with only a scan prints as
   * WifiFingerprintsConfig{scan=...}.
   */
  override fun toString(): String {
    val result = mutableListOf<String>()
    if (timeout_millis != null) result += """timeout_millis=$timeout_millis"""
    if (instant_collection != null) result += """instant_collection=$instant_collection"""
    if (scan != null) result += """scan=$scan"""
    return result.joinToString(prefix = "WifiFingerprintsConfig{", separator = ", ", postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<WifiFingerprintsConfig> = object : ProtoAdapter<WifiFingerprintsConfig>(
      FieldEncoding.LENGTH_DELIMITED, 
      WifiFingerprintsConfig::class, 
      "type.googleapis.com/co.solretra.sdk.model.WifiFingerprintsConfig", 
      Syntax.PROTO_2, 
      null, 
      "remote_config.proto"
    ) {
      override fun encodedSize(value: WifiFingerprintsConfig): Int {
        var size = value.unknownFields.size
        size += ProtoAdapter.INT64.encodedSizeWithTag(1, value.timeout_millis)
        size += InstantCollection.ADAPTER.encodedSizeWithTag(2, value.instant_collection)
        size += WifiScanConfig.ADAPTER.encodedSizeWithTag(3, value.scan)
        return size
      }

      // Fields go out in ascending tag order, followed by the retained unknown bytes.
      override fun encode(writer: ProtoWriter, value: WifiFingerprintsConfig) {
        ProtoAdapter.INT64.encodeWithTag(writer, 1, value.timeout_millis)
        InstantCollection.ADAPTER.encodeWithTag(writer, 2, value.instant_collection)
        WifiScanConfig.ADAPTER.encodeWithTag(writer, 3, value.scan)
        writer.writeBytes(value.unknownFields)
      }

      // Mirrors the forward encode because the reverse writer prepends each piece, which yields
      // the same bytes.
      override fun encode(writer: ReverseProtoWriter, value: WifiFingerprintsConfig) {
        writer.writeBytes(value.unknownFields)
        WifiScanConfig.ADAPTER.encodeWithTag(writer, 3, value.scan)
        InstantCollection.ADAPTER.encodeWithTag(writer, 2, value.instant_collection)
        ProtoAdapter.INT64.encodeWithTag(writer, 1, value.timeout_millis)
      }

      // Keeps the timeout, redacts the two nested messages through their adapters and drops
      // unknown bytes.
      override fun redact(value: WifiFingerprintsConfig) = WifiFingerprintsConfig(
        timeout_millis = value.timeout_millis,
        instant_collection = value.instant_collection?.let(InstantCollection.ADAPTER::redact),
        scan = value.scan?.let(WifiScanConfig.ADAPTER::redact),
        unknownFields = ByteString.EMPTY
      )

      override fun decode(reader: ProtoReader): WifiFingerprintsConfig {
        var timeout_millis: Long? = null
        var instant_collection: InstantCollection? = null
        var scan: WifiScanConfig? = null
        // Unknown tags are read and collected into the returned bytes instead of failing the
        // decode; a repeated known tag keeps only its last value.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> timeout_millis = ProtoAdapter.INT64.decode(reader)
            2 -> instant_collection = InstantCollection.ADAPTER.decode(reader)
            3 -> scan = WifiScanConfig.ADAPTER.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return WifiFingerprintsConfig(
          timeout_millis = timeout_millis,
          instant_collection = instant_collection,
          scan = scan,
          unknownFields = unknownFields
        )
      }
    }
  }
}
