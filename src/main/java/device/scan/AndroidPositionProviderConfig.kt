/*
 * Holds one provider entry with an optional name, an InstantCollection2 and a ScanSettings, and
 * converts it to and from protobuf bytes through the companion ADAPTER. The class keeps the
 * decoded values plus any unrecognized field bytes. ADAPTER sizes, writes and reads fields 1 to 3,
 * and it hands each nested value to that type's own adapter. equals, hashCode and toString read
 * the same three fields plus unknownFields, so a field change must touch each of these members and
 * all four adapter methods together.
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

class AndroidPositionProviderConfig(
  @JvmField
  val name: String? = null,
  @JvmField
  val instantCollection: InstantCollection2? = null,
  @JvmField
  val scan: ScanSettings? = null,
  unknownFields: ByteString = ByteString.EMPTY
) : Message<AndroidPositionProviderConfig, Nothing>(ADAPTER, unknownFields) {
  // This message has no builder.
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")

  /**
   * Unknown bytes are compared first, so two configs with equal fields but different unrecognized
   * data read from the wire are not equal.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is AndroidPositionProviderConfig) return false
    if (unknownFields != other.unknownFields) return false
    if (name != other.name) return false
    if (instantCollection != other.instantCollection) return false
    if (scan != other.scan) return false
    return true
  }

  override fun hashCode(): Int {
    // super.hashCode caches the value, and 0 there means not yet computed, so a hash that itself
    // comes out as 0 is recomputed on every call. With all three fields null, the result is
    // unknownFields.hashCode() times 37 cubed, that is times 50653.
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (name?.hashCode() ?: 0)
      result = result * 37 + (instantCollection?.hashCode() ?: 0)
      result = result * 37 + (scan?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // Only non-null fields appear, so with all three null the text is
    // AndroidPositionProviderConfig{}.
    if (name != null) result += "name=${sanitize(name)}"
    if (instantCollection != null) result += "instant_collection=$instantCollection"
    if (scan != null) result += "scan=$scan"
    return result.joinToString(prefix = "AndroidPositionProviderConfig{", separator = ", ", postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<AndroidPositionProviderConfig> = object : ProtoAdapter<AndroidPositionProviderConfig>(
      FieldEncoding.LENGTH_DELIMITED,
      AndroidPositionProviderConfig::class,
      "type.googleapis.com/co.solretra.sdk.model.AndroidPositionProviderConfig",
      Syntax.PROTO_2,
      null,
      "remote_config.proto"
    ) {
      // Null fields add 0 bytes. A 6-character ASCII name adds 8 bytes: one tag byte (10), one
      // length byte and the 6 bytes of UTF-8.
      override fun encodedSize(value: AndroidPositionProviderConfig): Int {
        var _size = value.unknownFields.size
        _size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.name)
        _size += InstantCollection2.ADAPTER.encodedSizeWithTag(2, value.instantCollection)
        _size += ScanSettings.ADAPTER.encodedSizeWithTag(3, value.scan)
        return _size
      }

      override fun encode(writer: ProtoWriter, value: AndroidPositionProviderConfig) {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name)
        InstantCollection2.ADAPTER.encodeWithTag(writer, 2, value.instantCollection)
        ScanSettings.ADAPTER.encodeWithTag(writer, 3, value.scan)
        writer.writeBytes(value.unknownFields)
      }

      // The reverse writer fills its buffer from the end, so fields are written back to front with
      // the unknown bytes first. This leaves the output in the same order as the forward encode
      // above.
      override fun encode(writer: ReverseProtoWriter, value: AndroidPositionProviderConfig) {
        writer.writeBytes(value.unknownFields)
        ScanSettings.ADAPTER.encodeWithTag(writer, 3, value.scan)
        InstantCollection2.ADAPTER.encodeWithTag(writer, 2, value.instantCollection)
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name)
      }

      override fun decode(reader: ProtoReader): AndroidPositionProviderConfig {
        var name: String? = null
        var instantCollection: InstantCollection2? = null
        var scan: ScanSettings? = null
        val token = reader.beginMessage()
        while (true) {
          // nextTag returns -1 at the end of this message. Any other unmatched tag is kept as
          // unknown bytes rather than rejected, and if a tag repeats, the later value replaces the
          // earlier one.
          when (val tag = reader.nextTag()) {
            1 -> name = ProtoAdapter.STRING.decode(reader)
            2 -> instantCollection = InstantCollection2.ADAPTER.decode(reader)
            3 -> scan = ScanSettings.ADAPTER.decode(reader)
            -1 -> break
            else -> reader.readUnknownField(tag)
          }
        }
        return AndroidPositionProviderConfig(
          name = name,
          instantCollection = instantCollection,
          scan = scan,
          unknownFields = reader.endMessageAndGetUnknownFields(token)
        )
      }

      // Redaction is not supported for this message.
      override fun redact(value: AndroidPositionProviderConfig): AndroidPositionProviderConfig =
        throw UnsupportedOperationException()
    }
  }
}
