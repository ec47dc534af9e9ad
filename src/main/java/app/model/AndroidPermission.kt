/*
 * Pairs a permission name with one of three statuses as an immutable proto2 message, where field 1
 * is a length-delimited string and field 2 a varint enum. The companion ADAPTER encodes and
 * decodes it. Unrecognised tags and unknown status numbers are kept in unknownFields, so they
 * survive re-encoding. Instances come only from the constructor, since newBuilder throws.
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
import com.squareup.wire.Syntax.PROTO_2
import com.squareup.wire.WireEnum
import com.squareup.wire.internal.sanitize
import okio.ByteString

class AndroidPermission(
  val name: String? = null,
  val status: PermissionStatus? = null,
  unknownFields: ByteString = ByteString.EMPTY
) : Message<AndroidPermission, Nothing>(ADAPTER, unknownFields) {
  // This message has no builder.
  override fun newBuilder(): Nothing = throw UnsupportedOperationException()

  /**
   * Compares the unknown bytes before the two fields, so messages with identical name and status
   * can still differ.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is AndroidPermission) return false
    if (unknownFields != other.unknownFields) return false
    if (name != other.name) return false
    if (status != other.status) return false
    return true
  }

  /**
   * Caches the hash in the base class field, with zero meaning not computed, so a true hash of
   * zero is recomputed each call; nulls add 0 before the multiply by 37.
   */
  override fun hashCode(): Int {
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (name?.hashCode() ?: 0)
      result = result * 37 + (status?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // Omits null fields and passes only the name through sanitize.
    if (name != null) result += """name=${sanitize(name)}"""
    if (status != null) result += """status=$status"""
    return result.joinToString(prefix = "AndroidPermission{", separator = ", ", postfix = "}")
  }

  enum class PermissionStatus(
    override val value: Int
  ) : WireEnum {
    GRANTED(1),
    DENIED_AND_DECLARED(2),
    DENIED_AND_UNDECLARED(3),
    ;

    companion object {
      @JvmField
      val ADAPTER: ProtoAdapter<PermissionStatus> = object : EnumAdapter<PermissionStatus>(
        PermissionStatus::class, 
        Syntax.PROTO_2, 
        null
      ) {
        // Numbers outside 1 to 3 return null, which makes the adapter's decode throw
        // EnumConstantNotFoundException.
        override fun fromValue(value: Int): PermissionStatus? = when (value) {
          1 -> GRANTED
          2 -> DENIED_AND_DECLARED
          3 -> DENIED_AND_UNDECLARED
          else -> null
        }
      }
    }
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<AndroidPermission> = object : ProtoAdapter<AndroidPermission>(
      FieldEncoding.LENGTH_DELIMITED, 
      AndroidPermission::class, 
      "type.googleapis.com/co.solretra.sdk.model.AndroidPermission", 
      PROTO_2, 
      null, 
      "device_scan.proto"
    ) {
      // Null fields add nothing. For example, name "a.b" costs 1 key byte, 1 length byte and 3
      // bytes, and GRANTED costs 2, for 7 bytes in all.
      override fun encodedSize(value: AndroidPermission): Int {
        var size = value.unknownFields.size
        size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.name)
        size += PermissionStatus.ADAPTER.encodedSizeWithTag(2, value.status)
        return size
      }

      override fun encode(writer: ProtoWriter, value: AndroidPermission) {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name)
        PermissionStatus.ADAPTER.encodeWithTag(writer, 2, value.status)
        writer.writeBytes(value.unknownFields)
      }

      // Writes into a buffer filled from the end: unknown bytes, then tag 2, then tag 1. The
      // result has the same order as the forward encode.
      override fun encode(writer: ReverseProtoWriter, value: AndroidPermission) {
        writer.writeBytes(value.unknownFields)
        PermissionStatus.ADAPTER.encodeWithTag(writer, 2, value.status)
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name)
      }

      override fun decode(reader: ProtoReader): AndroidPermission {
        var name: String? = null
        var status: PermissionStatus? = null
        // A repeated tag overwrites the earlier value; tags other than 1 and 2 are read into the
        // returned unknown bytes.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> name = ProtoAdapter.STRING.decode(reader)
            // A status number not in the enum, such as 4, leaves status null and is stored as a
            // varint unknown field under tag 2.
            2 -> try {
              status = PermissionStatus.ADAPTER.decode(reader)
            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            else -> reader.readUnknownField(tag)
          }
        }
        return AndroidPermission(
          name = name,
          status = status,
          unknownFields = unknownFields
        )
      }

      // Copies name and status unchanged and clears only the unknown bytes.
      override fun redact(value: AndroidPermission): AndroidPermission = AndroidPermission(
        name = value.name,
        status = value.status,
        unknownFields = ByteString.EMPTY
      )
    }
  }
}
