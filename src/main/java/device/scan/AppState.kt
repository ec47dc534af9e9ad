/*
 * Holds four optional app-state values as a proto2 message and converts it to and from protobuf
 * bytes through the companion ADAPTER. The constructor passes ADAPTER and any unrecognized bytes
 * to Message. encodedSize, both encode methods and decode share field numbers 1 to 4, so bytes
 * written by one are read back by the other, and a null field is simply absent on the wire. Fields
 * are read-only and there is no builder, so changing a value means constructing a new instance.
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

/**
 * Every field defaults to null, meaning unset. unknownFields keeps tags that decode did not
 * recognize so they survive a re-encode.
 */
public class AppState(
  public val custom_user_id: String? = null,
  public val application_in_foreground: Boolean? = null,
  public val time_zone: String? = null,
  public val real_time: Boolean? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<AppState, Nothing>(ADAPTER, unknownFields) {
  // This message has no builder.
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not available for AppState")

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is AppState) return false
    if (unknownFields != other.unknownFields) return false
    if (custom_user_id != other.custom_user_id) return false
    if (application_in_foreground != other.application_in_foreground) return false
    if (time_zone != other.time_zone) return false
    if (real_time != other.real_time) return false
    return true
  }

  /**
   * The result is cached in the inherited hashCode field, where 0 means not yet computed. Each
   * field multiplies the running value by 37 and adds its own hash, or 0 when null. A hash that
   * truly comes out as 0 is recomputed on each call, with the same result.
   */
  override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (custom_user_id?.hashCode() ?: 0)
      result = result * 37 + (application_in_foreground?.hashCode() ?: 0)
      result = result * 37 + (time_zone?.hashCode() ?: 0)
      result = result * 37 + (real_time?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  /**
   * Only non-null fields are listed, in field-number order, with strings passed through sanitize.
   * For example AppState(real_time = true) prints AppState{real_time=true}, and an all-null
   * instance prints AppState{}.
   */
  override fun toString(): String {
    val result = mutableListOf<String>()
    if (custom_user_id != null) result += """custom_user_id=${sanitize(custom_user_id)}"""
    if (application_in_foreground != null) result += """application_in_foreground=$application_in_foreground"""
    if (time_zone != null) result += """time_zone=${sanitize(time_zone)}"""
    if (real_time != null) result += """real_time=$real_time"""
    return result.joinToString(prefix = "AppState{", separator = ", ", postfix = "}")
  }

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<AppState> = object : ProtoAdapter<AppState>(
      FieldEncoding.LENGTH_DELIMITED, 
      AppState::class, 
      "type.googleapis.com/co.solretra.sdk.model.AppState",
      Syntax.PROTO_2,
      null,
      "device_scan.proto"
    ) {
      // Adds the unknown bytes to each field's tagged size, and a null field adds 0. For example
      // custom_user_id = "abc" costs 1 key byte, 1 length byte and 3 data bytes, and real_time =
      // true costs 1 key byte and 1 value byte, giving 7 bytes when nothing is unknown.
      override fun encodedSize(`value`: AppState): Int {
        var size = value.unknownFields.size
        size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.custom_user_id)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(2, value.application_in_foreground)
        size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.time_zone)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(4, value.real_time)
        return size
      }

      override fun encode(writer: ProtoWriter, `value`: AppState) {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.custom_user_id)
        ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.application_in_foreground)
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.time_zone)
        ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.real_time)
        writer.writeBytes(value.unknownFields)
      }

      // ReverseProtoWriter builds its output from the end backward, so the steps run mirrored:
      // unknown bytes first and field 1 last. This yields the same byte layout as the forward
      // encoder.
      override fun encode(writer: ReverseProtoWriter, `value`: AppState) {
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.real_time)
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.time_zone)
        ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.application_in_foreground)
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.custom_user_id)
      }

      override fun decode(reader: ProtoReader): AppState {
        var custom_user_id: String? = null
        var application_in_foreground: Boolean? = null
        var time_zone: String? = null
        var real_time: Boolean? = null
        // forEachTag runs the block once per tag in wire order and returns the bytes kept by
        // readUnknownField. A repeated tag overwrites the earlier value.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> custom_user_id = ProtoAdapter.STRING.decode(reader)
            2 -> application_in_foreground = ProtoAdapter.BOOL.decode(reader)
            3 -> time_zone = ProtoAdapter.STRING.decode(reader)
            4 -> real_time = ProtoAdapter.BOOL.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return AppState(
          custom_user_id = custom_user_id,
          application_in_foreground = application_in_foreground,
          time_zone = time_zone,
          real_time = real_time,
          unknownFields = unknownFields
        )
      }

      // Returns a copy that keeps all four fields and drops only the unknown bytes.
      override fun redact(`value`: AppState): AppState = AppState(
        custom_user_id = value.custom_user_id,
        application_in_foreground = value.application_in_foreground,
        time_zone = value.time_zone,
        real_time = value.real_time,
        unknownFields = ByteString.EMPTY
      )
    }
  }
}
