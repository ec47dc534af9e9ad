/*
 * Carries two optional millisecond values, a timeout and a throttle, as an immutable proto2
 * message whose ADAPTER reads and writes them as int64 fields 1 and 2. Construction does no range
 * checks, so any Long, including a negative one, is accepted and round-trips. decode builds the
 * instance from tag locals, while encodedSize and both encoders agree on tag order. Unknown fields
 * are carried through untouched.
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

class FusedInstantCollectionConfig(
  val timeout_millis: Long? = null,
  val throttle_millis: Long? = null,
  unknownFields: ByteString = ByteString.EMPTY
) : Message<FusedInstantCollectionConfig, Nothing>(ADAPTER, unknownFields) {
  // This message has no builder.
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is FusedInstantCollectionConfig) return false
    // Preserved unknown bytes are compared too, so a message decoded with extra unrecognised tags
    // is not equal to one built with the same two values.
    if (unknownFields != other.unknownFields) return false
    if (timeout_millis != other.timeout_millis) return false
    if (throttle_millis != other.throttle_millis) return false
    return true
  }

  override fun hashCode(): Int {
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      // Long.hashCode folds the upper 32 bits into the lower ones, so a value of 1000 contributes
      // 1000.
      result = result * 37 + (timeout_millis?.hashCode() ?: 0)
      result = result * 37 + (throttle_millis?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    if (timeout_millis != null) result += """timeout_millis=$timeout_millis"""
    if (throttle_millis != null) result += """throttle_millis=$throttle_millis"""
    return result.joinToString(prefix = "FusedInstantCollectionConfig{", separator = ", ", postfix =
            "}")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<FusedInstantCollectionConfig> = object :
        ProtoAdapter<FusedInstantCollectionConfig>(
      FieldEncoding.LENGTH_DELIMITED, 
      FusedInstantCollectionConfig::class, 
      "type.googleapis.com/co.solretra.sdk.model.FusedInstantCollectionConfig", 
      PROTO_2, 
      null, 
      "remote_config.proto"
    ) {
      override fun encodedSize(value: FusedInstantCollectionConfig): Int {
        var size = value.unknownFields.size
        // Worked size: a timeout of 1000 needs a one-byte key and a two-byte varint, 3 bytes in
        // all. A negative value always takes ten varint bytes, 11 in total.
        size += ProtoAdapter.INT64.encodedSizeWithTag(1, value.timeout_millis)
        size += ProtoAdapter.INT64.encodedSizeWithTag(2, value.throttle_millis)
        return size
      }

      override fun encode(writer: ProtoWriter, value: FusedInstantCollectionConfig) {
        ProtoAdapter.INT64.encodeWithTag(writer, 1, value.timeout_millis)
        ProtoAdapter.INT64.encodeWithTag(writer, 2, value.throttle_millis)
        writer.writeBytes(value.unknownFields)
      }

      override fun encode(writer: ReverseProtoWriter, value: FusedInstantCollectionConfig) {
        writer.writeBytes(value.unknownFields)
        // Fields go in reverse tag order so that the prepending writer ends with field 1 ahead of
        // field 2 and the unknown bytes last.
        ProtoAdapter.INT64.encodeWithTag(writer, 2, value.throttle_millis)
        ProtoAdapter.INT64.encodeWithTag(writer, 1, value.timeout_millis)
      }

      // Both values are copied as they are, and only the unknown fields are dropped.
      override fun redact(value: FusedInstantCollectionConfig) = FusedInstantCollectionConfig(
        timeout_millis = value.timeout_millis,
        throttle_millis = value.throttle_millis,
        unknownFields = ByteString.EMPTY
      )

      override fun decode(reader: ProtoReader): FusedInstantCollectionConfig {
        var timeout_millis: Long? = null
        var throttle_millis: Long? = null
        val unknownFields = reader.forEachTag{ tag -> when (tag) {
          1 -> timeout_millis = ProtoAdapter.INT64.decode(reader)
          // A repeated tag 2 overwrites the earlier value, so the last one on the wire wins.
          2 -> throttle_millis = ProtoAdapter.INT64.decode(reader)
          else -> reader.readUnknownField(tag)
        }}
        return FusedInstantCollectionConfig(
          timeout_millis = timeout_millis,
          throttle_millis = throttle_millis,
          unknownFields = unknownFields
        )
      }
    }
  }
}
