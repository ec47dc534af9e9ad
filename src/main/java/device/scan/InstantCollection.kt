/*
 * Holds one optional throttle interval in milliseconds as an immutable proto2 Wire message; the
 * companion ADAPTER writes it as INT64 tag 1 and keeps any other tags as unknown fields.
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

class InstantCollection(
  @JvmField
  val throttleMillis: Long? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<InstantCollection, Nothing>(ADAPTER, unknownFields) {
  /**
   * The builder type is Nothing, so this always throws; create values with the constructor.
   */
  override fun newBuilder(): Nothing = throw
      AssertionError()

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is InstantCollection) return false
    if (unknownFields != other.unknownFields) return false
    if (throttleMillis != other.throttleMillis) return false
    return true
  }

  override fun hashCode(): Int {
    // The result is cached in super.hashCode, with 0 meaning not computed; it is u*37 plus the
    // throttle's hash, for example u*37 + 250 for throttleMillis = 250, or u*37 when null.
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (throttleMillis?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    // The printed name is WifiInstantCollectionConfig, the proto message name also used in the
    // adapter's type URL, not the Kotlin class name; with nothing set it prints
    // WifiInstantCollectionConfig{}.
    val result = mutableListOf<String>()
    if (throttleMillis != null) result += """throttle_millis=$throttleMillis"""
    return result.joinToString(prefix = "WifiInstantCollectionConfig{", separator = ", ",
        postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<InstantCollection> = object :
        ProtoAdapter<InstantCollection>(
      FieldEncoding.LENGTH_DELIMITED, 
      InstantCollection::class, 
      "type.googleapis.com/co.solretra.sdk.model.WifiInstantCollectionConfig",
      Syntax.PROTO_2, 
      null, 
      "remote_config.proto"
    ) {
      override fun encodedSize(`value`: InstantCollection): Int {
        // Adds tag 1's varint field size to the unknown bytes, and must match what both encode
        // paths write.
        var size = value.unknownFields.size
        size += ProtoAdapter.INT64.encodedSizeWithTag(1, value.throttleMillis)
        return size
      }

      override fun encode(writer: ProtoWriter, `value`: InstantCollection) {
        ProtoAdapter.INT64.encodeWithTag(writer, 1, value.throttleMillis)
        writer.writeBytes(value.unknownFields)
      }

      override fun encode(writer: ReverseProtoWriter, `value`: InstantCollection) {
        // The reverse writer fills from the end, so the unknown bytes go first here and land after
        // tag 1, as they do in the forward encode.
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.INT64.encodeWithTag(writer, 1, value.throttleMillis)
      }

      override fun decode(reader: ProtoReader): InstantCollection {
        var throttleMillis: Long? = null
        // A repeated tag 1 overwrites, so the last value wins; other tags are kept in the returned
        // unknownFields.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> throttleMillis = ProtoAdapter.INT64.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return InstantCollection(
          throttleMillis = throttleMillis,
          unknownFields = unknownFields
        )
      }

      // Keeps the throttle and drops the unknown fields.
      override fun redact(`value`: InstantCollection): InstantCollection = InstantCollection(
        throttleMillis = value.throttleMillis,
        unknownFields = ByteString.EMPTY
      )
    }
  }
}
