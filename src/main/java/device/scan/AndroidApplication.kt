/*
 * Holds one Android application's version, id, permission and background-location details as an
 * immutable proto2 Wire message, and converts it to and from bytes. Values come only from the
 * constructor, and equals, hashCode and toString cover the six fields plus any unknown fields kept
 * from decoding. The companion ADAPTER does all serialisation: encodedSize must agree with both
 * encode paths, decode rebuilds an instance tag by tag, and redact returns a copy with each
 * permission redacted.
 */
package device.scan

import app.model.AndroidPermission
import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.internal.immutableCopyOf
import com.squareup.wire.internal.redactElements
import com.squareup.wire.internal.sanitize
import okio.ByteString

class AndroidApplication(
  @JvmField
  val minSdkVersion: Int? = null,
  @JvmField
  val targetSdkVersion: Int? = null,
  @JvmField
  val applicationId: String? = null,
  @JvmField
  val applicationVersion: String? = null,
  permissions: List<AndroidPermission> = emptyList(),
  @JvmField
  val backgroundLocationAllowed: Boolean? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<AndroidApplication, Nothing>(ADAPTER, unknownFields) {
  /**
   * This is not a plain constructor val: the argument goes through Wire's immutableCopyOf under
   * the field name, and the message exposes that result.
   */
  @JvmField
  val permissions: List<AndroidPermission> = immutableCopyOf("permissions", permissions)

  /**
   * The builder type is Nothing, so there is no builder; this always throws, and new values come
   * only from the constructor.
   */
  override fun newBuilder(): Nothing = throw
      AssertionError()

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is AndroidApplication) return false
    // Unknown fields count too, so two messages with equal known fields but different leftover
    // bytes from decoding are not equal.
    if (unknownFields != other.unknownFields) return false
    if (minSdkVersion != other.minSdkVersion) return false
    if (targetSdkVersion != other.targetSdkVersion) return false
    if (applicationId != other.applicationId) return false
    if (applicationVersion != other.applicationVersion) return false
    if (permissions != other.permissions) return false
    if (backgroundLocationAllowed != other.backgroundLocationAllowed) return false
    return true
  }

  override fun hashCode(): Int {
    // The result is cached in super.hashCode, with 0 meaning not computed. Each step multiplies by
    // 37 and adds the next field's hash, null adds 0, and overflow wraps. With only minSdkVersion
    // = 21 set and unknown hash u, the result is ((u*37 + 21)*37^4 + 1)*37, where the 1 is the
    // empty list's hash.
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (minSdkVersion?.hashCode() ?: 0)
      result = result * 37 + (targetSdkVersion?.hashCode() ?: 0)
      result = result * 37 + (applicationId?.hashCode() ?: 0)
      result = result * 37 + (applicationVersion?.hashCode() ?: 0)
      result = result * 37 + permissions.hashCode()
      result = result * 37 + (backgroundLocationAllowed?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    // Only set fields are listed, and permissions only when non-empty, under their proto names;
    // strings pass through sanitize. For example, minSdkVersion = 21 prints
    // AndroidApplication{min_sdk_version=21}, and an empty message prints AndroidApplication{}.
    val result = mutableListOf<String>()
    if (minSdkVersion != null) result += """min_sdk_version=$minSdkVersion"""
    if (targetSdkVersion != null) result += """target_sdk_version=$targetSdkVersion"""
    if (applicationId != null) result += """application_id=${sanitize(applicationId)}"""
    if (applicationVersion != null) result +=
        """application_version=${sanitize(applicationVersion)}"""
    if (permissions.isNotEmpty()) result += """permissions=$permissions"""
    if (backgroundLocationAllowed != null) result +=
        """background_location_allowed=$backgroundLocationAllowed"""
    return result.joinToString(prefix = "AndroidApplication{", separator = ", ", postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<AndroidApplication> = object :
        ProtoAdapter<AndroidApplication>(
      FieldEncoding.LENGTH_DELIMITED, 
      AndroidApplication::class, 
      "type.googleapis.com/co.solretra.sdk.model.AndroidApplication", 
      Syntax.PROTO_2, 
      null, 
      "device_scan.proto"
    ) {
      override fun encodedSize(`value`: AndroidApplication): Int {
        // Starts from the raw unknown-field bytes and adds each field's tagged size, so a length
        // prefix written for this message matches what either encode emits.
        var size = value.unknownFields.size
        size += ProtoAdapter.INT32.encodedSizeWithTag(1, value.minSdkVersion)
        size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.targetSdkVersion)
        size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.applicationId)
        size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.applicationVersion)
        size += AndroidPermission.ADAPTER.asRepeated().encodedSizeWithTag(5, value.permissions)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(6, value.backgroundLocationAllowed)
        return size
      }

      override fun encode(writer: ProtoWriter, `value`: AndroidApplication) {
        // Fields are written in tag order 1 to 6, with each permission as its own tag-5 record and
        // the kept unknown bytes last.
        ProtoAdapter.INT32.encodeWithTag(writer, 1, value.minSdkVersion)
        ProtoAdapter.INT32.encodeWithTag(writer, 2, value.targetSdkVersion)
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.applicationId)
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.applicationVersion)
        AndroidPermission.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.permissions)
        ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.backgroundLocationAllowed)
        writer.writeBytes(value.unknownFields)
      }

      override fun encode(writer: ReverseProtoWriter, `value`: AndroidApplication) {
        // The reverse writer fills its buffer from the end, so writing the unknown bytes first and
        // then tags 6 down to 1 gives the same byte order as the forward encode.
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.backgroundLocationAllowed)
        AndroidPermission.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.permissions)
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.applicationVersion)
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.applicationId)
        ProtoAdapter.INT32.encodeWithTag(writer, 2, value.targetSdkVersion)
        ProtoAdapter.INT32.encodeWithTag(writer, 1, value.minSdkVersion)
      }

      override fun decode(reader: ProtoReader): AndroidApplication {
        var minSdkVersion: Int? = null
        var targetSdkVersion: Int? = null
        var applicationId: String? = null
        var applicationVersion: String? = null
        val permissions = mutableListOf<AndroidPermission>()
        var backgroundLocationAllowed: Boolean? = null
        // forEachTag reads to the end of the message and returns the bytes of every tag passed to
        // readUnknownField. A repeated scalar tag overwrites, so the last one wins, while each tag
        // 5 appends one permission.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> minSdkVersion = ProtoAdapter.INT32.decode(reader)
            2 -> targetSdkVersion = ProtoAdapter.INT32.decode(reader)
            3 -> applicationId = ProtoAdapter.STRING.decode(reader)
            4 -> applicationVersion = ProtoAdapter.STRING.decode(reader)
            5 -> permissions.add(AndroidPermission.ADAPTER.decode(reader))
            6 -> backgroundLocationAllowed = ProtoAdapter.BOOL.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return AndroidApplication(
          minSdkVersion = minSdkVersion,
          targetSdkVersion = targetSdkVersion,
          applicationId = applicationId,
          applicationVersion = applicationVersion,
          permissions = permissions,
          backgroundLocationAllowed = backgroundLocationAllowed,
          unknownFields = unknownFields
        )
      }

      // Copies the scalars as they are, redacts each permission through its own adapter and drops
      // the unknown fields.
      override fun redact(`value`: AndroidApplication): AndroidApplication = AndroidApplication(
        minSdkVersion = value.minSdkVersion,
        targetSdkVersion = value.targetSdkVersion,
        applicationId = value.applicationId,
        applicationVersion = value.applicationVersion,
        permissions = value.permissions.redactElements(AndroidPermission.ADAPTER),
        backgroundLocationAllowed = value.backgroundLocationAllowed,
        unknownFields = ByteString.EMPTY
      )
    }
  }
}
