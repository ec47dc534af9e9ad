/*
 * Describes upload settings as a protobuf message with four optional fields, read and written
 * through the companion ADAPTER. decode fills locals tag by tag, keeping unrecognized tags and
 * enum numbers in unknownFields. encode and encodedSize handle the same four tags and append
 * unknownFields. equals and hashCode cover all four fields plus unknownFields, so a new field must
 * be added there and in every adapter method.
 */
package app.model

import com.squareup.wire.EnumAdapter
import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum
import okio.ByteString

/**
 * A null field is absent on the wire: it adds nothing to the size and is never written, so it
 * stays distinct from zero after a round trip.
 */
class UploadConfig(
  val timeout_millis: Long? = null,
  val max_payload_size: Int? = null,
  val throttle_millis: Long? = null,
  val upload_type: UploadType? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<UploadConfig, Nothing>(ADAPTER, unknownFields) {
  // Kotlin-only message: there is no builder.
  override fun newBuilder(): Nothing = throw AssertionError()

  /**
   * Only 1 and 2 have constants. Any other number read for tag 4, including 0, leaves upload_type
   * null.
   */
  enum class UploadType(
    override val value: Int,
  ) : WireEnum {
    ONLY_WITH_RECORDED_DATA(1),
    ALWAYS(2),
    ;

    companion object {
      @JvmField
      val ADAPTER: ProtoAdapter<UploadType> = object : EnumAdapter<UploadType>(
          UploadType::class,
          Syntax.PROTO_2,
          null
        ) {
        override fun fromValue(value: Int) = UploadType.fromValue(value)
      }

      /**
       * Must list the same numbers as the constants above. A constant missing here still encodes
       * but will not decode back to itself.
       */
      fun fromValue(value: Int): UploadType? = when (value) {
        1 -> ONLY_WITH_RECORDED_DATA
        2 -> ALWAYS
        else -> null
      }
    }
  }

  /**
   * Unknown bytes count toward equality. A message holding an unrecognized upload_type number
   * differs from one without it, even though upload_type is null in both.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is UploadConfig) return false
    if (unknownFields != other.unknownFields) return false
    if (timeout_millis != other.timeout_millis) return false
    if (max_payload_size != other.max_payload_size) return false
    if (throttle_millis != other.throttle_millis) return false
    if (upload_type != other.upload_type) return false
    return true
  }

  override fun hashCode(): Int {
    // Uses the hash cache inherited from Message, where zero means "not yet computed". With all
    // fields null, the result is unknownFields.hashCode() times 37 to the fourth power.
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + timeout_millis.hashCode()
      result = result * 37 + max_payload_size.hashCode()
      result = result * 37 + throttle_millis.hashCode()
      result = result * 37 + upload_type.hashCode()
      hashCode = result
    }
    return result
  }

  /**
   * Unset fields and unknownFields are omitted, so UploadConfig(timeout_millis = 500) prints as
   * UploadConfig{timeout_millis=500}.
   */
  override fun toString(): String {
    val result = mutableListOf<String>()
    timeout_millis?.let { result += """timeout_millis=$it""" }
    max_payload_size?.let { result += """max_payload_size=$it""" }
    throttle_millis?.let { result += """throttle_millis=$it""" }
    upload_type?.let { result += """upload_type=$it""" }
    return result.joinToString(prefix = "UploadConfig{", separator = ", ", postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<UploadConfig> = object : ProtoAdapter<UploadConfig>(
      FieldEncoding.LENGTH_DELIMITED, 
      UploadConfig::class, 
      "type.googleapis.com/co.solretra.sdk.model.UploadConfig",
      Syntax.PROTO_2, 
      null, 
      "remote_config.proto"
    ) {
      // Must match encode exactly. For example, timeout_millis = 500 costs one tag byte plus a
      // two-byte varint, three bytes in all.
      override fun encodedSize(value: UploadConfig): Int {
        var size = value.unknownFields.size
        size += ProtoAdapter.INT64.encodedSizeWithTag(1, value.timeout_millis)
        size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.max_payload_size)
        size += ProtoAdapter.INT64.encodedSizeWithTag(3, value.throttle_millis)
        size += UploadType.ADAPTER.encodedSizeWithTag(4, value.upload_type)
        return size
      }

      override fun encode(writer: ProtoWriter, value: UploadConfig) {
        ProtoAdapter.INT64.encodeWithTag(writer, 1, value.timeout_millis)
        ProtoAdapter.INT32.encodeWithTag(writer, 2, value.max_payload_size)
        ProtoAdapter.INT64.encodeWithTag(writer, 3, value.throttle_millis)
        UploadType.ADAPTER.encodeWithTag(writer, 4, value.upload_type)
        writer.writeBytes(value.unknownFields)
      }

      // Runs in reverse because ReverseProtoWriter fills its output from the end, giving the same
      // bytes as the forward encode.
      override fun encode(writer: ReverseProtoWriter, value: UploadConfig) {
        writer.writeBytes(value.unknownFields)
        UploadType.ADAPTER.encodeWithTag(writer, 4, value.upload_type)
        ProtoAdapter.INT64.encodeWithTag(writer, 3, value.throttle_millis)
        ProtoAdapter.INT32.encodeWithTag(writer, 2, value.max_payload_size)
        ProtoAdapter.INT64.encodeWithTag(writer, 1, value.timeout_millis)
      }

      // Every known value is copied unchanged, and only unknownFields are cleared.
      override fun redact(value: UploadConfig): UploadConfig = UploadConfig(
        timeout_millis = value.timeout_millis,
        max_payload_size = value.max_payload_size,
        throttle_millis = value.throttle_millis,
        upload_type = value.upload_type,
        unknownFields = ByteString.EMPTY
      )

      // A repeated singular tag overwrites the earlier value, so the last occurrence wins.
      override fun decode(reader: ProtoReader): UploadConfig {
        var timeout_millis: Long? = null
        var max_payload_size: Int? = null
        var throttle_millis: Long? = null
        var upload_type: UploadType? = null
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> timeout_millis = ProtoAdapter.INT64.decode(reader)
            2 -> max_payload_size = ProtoAdapter.INT32.decode(reader)
            3 -> throttle_millis = ProtoAdapter.INT64.decode(reader)
            // An unrecognized number, such as 3, is kept as a varint under tag 4 in unknownFields
            // while upload_type stays null. Re-encoding writes it back after the known fields.
            4 -> try {
                upload_type = UploadType.ADAPTER.decode(reader)
              } catch (e: EnumConstantNotFoundException) {
                // Unrecognized enum values are kept as unknown fields.
                reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
              }
            else -> reader.readUnknownField(tag)
          }
        }
        return UploadConfig(
          timeout_millis = timeout_millis,
          max_payload_size = max_payload_size,
          throttle_millis = throttle_millis,
          upload_type = upload_type,
          unknownFields = unknownFields
        )
      }
    }
  }
}
