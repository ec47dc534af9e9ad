/*
 * Holds an advertising identifier, a limit-ad-tracking flag and an iOS tracking status as an
 * immutable proto2 message, each field optional and null when absent. The companion ADAPTER turns
 * it into wire bytes and back. Fields 1 to 3 are written in tag order. Whatever a decode could not
 * map to a field is kept in unknownFields and written again after them. Since newBuilder throws,
 * the constructor is the only way to make an instance.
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

class AdvertisingIdInfo(
  val advertising_id: String? = null,
  val limit_ad_tracking_enabled: Boolean? = null,
  val ios_tracking_transparency_status: IosTrackingStatus? = null,
  unknownFields: ByteString = ByteString.EMPTY
) : Message<AdvertisingIdInfo, Nothing>(ADAPTER, unknownFields) {
  // This message has no builder.
  override fun newBuilder(): Nothing = throw UnsupportedOperationException()

  /**
   * Unknown bytes count too, so a decoded message carrying an unrecognised tag differs from one
   * built with the same three fields.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is AdvertisingIdInfo) return false
    if (unknownFields != other.unknownFields) return false
    if (advertising_id != other.advertising_id) return false
    if (limit_ad_tracking_enabled != other.limit_ad_tracking_enabled) return false
    if (ios_tracking_transparency_status != other.ios_tracking_transparency_status) return false
    return true
  }

  /**
   * The hash is cached in the base class field, with zero meaning not yet computed. Each field is
   * folded in with multiplier 37 and a null adds 0, so a message whose hash is truly zero is
   * recomputed on every call.
   */
  override fun hashCode(): Int {
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (advertising_id?.hashCode() ?: 0)
      result = result * 37 + (limit_ad_tracking_enabled?.hashCode() ?: 0)
      result = result * 37 + (ios_tracking_transparency_status?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  /**
   * Null fields are omitted, so an empty message prints as AdvertisingIdInfo{}; only the string
   * value goes through sanitize.
   */
  override fun toString(): String {
    val result = mutableListOf<String>()
    if (advertising_id != null) result += """advertising_id=${sanitize(advertising_id)}"""
    if (limit_ad_tracking_enabled != null) result +=
        """limit_ad_tracking_enabled=$limit_ad_tracking_enabled"""
    if (ios_tracking_transparency_status != null) result +=
        """ios_tracking_transparency_status=$ios_tracking_transparency_status"""
    return result.joinToString(prefix = "AdvertisingIdInfo{", separator = ", ", postfix = "}")
  }

  /**
   * App Tracking Transparency status on iOS.
   */
  enum class IosTrackingStatus(
    override val value: Int
  ) : WireEnum {
    NOT_DETERMINED(1),
    AUTHORIZED(2),
    DENIED(3),
    RESTRICTED(4),
    ;

    companion object {
      @JvmField
      val ADAPTER: ProtoAdapter<IosTrackingStatus> = object : EnumAdapter<IosTrackingStatus>(
        IosTrackingStatus::class, 
        Syntax.PROTO_2, 
        null
      ) {
        // Any number other than 1 to 4, such as 0, gives null, which makes the adapter's decode
        // throw EnumConstantNotFoundException; the message decoder below catches it.
        override fun fromValue(value: Int): IosTrackingStatus? = when (value) {
          1 -> NOT_DETERMINED
          2 -> AUTHORIZED
          3 -> DENIED
          4 -> RESTRICTED
          else -> null
        }
      }
    }
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<AdvertisingIdInfo> = object : ProtoAdapter<AdvertisingIdInfo>(
      FieldEncoding.LENGTH_DELIMITED, 
      AdvertisingIdInfo::class, 
      "type.googleapis.com/co.solretra.sdk.model.AdvertisingIdInfo", 
      PROTO_2, 
      null, 
      "device_scan.proto"
    ) {
      // encodedSizeWithTag returns 0 for a null field. For example, advertising_id "abc" costs a
      // key byte, a length byte and 3 bytes, true costs 2 and AUTHORIZED costs 2, so 9 bytes with
      // no unknown fields.
      override fun encodedSize(value: AdvertisingIdInfo): Int {
        var size = value.unknownFields.size
        size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.advertising_id)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(2, value.limit_ad_tracking_enabled)
        size += IosTrackingStatus.ADAPTER.encodedSizeWithTag(3,
            value.ios_tracking_transparency_status)
        return size
      }

      override fun encode(writer: ProtoWriter, value: AdvertisingIdInfo) {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.advertising_id)
        ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.limit_ad_tracking_enabled)
        IosTrackingStatus.ADAPTER.encodeWithTag(writer, 3, value.ios_tracking_transparency_status)
        writer.writeBytes(value.unknownFields)
      }

      // The reverse writer fills its buffer from the end, so fields go in descending tag order
      // with unknown bytes first, giving the same byte layout as the forward encode.
      override fun encode(writer: ReverseProtoWriter, value: AdvertisingIdInfo) {
        writer.writeBytes(value.unknownFields)
        IosTrackingStatus.ADAPTER.encodeWithTag(writer, 3,
            value.ios_tracking_transparency_status)
        ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.limit_ad_tracking_enabled)
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.advertising_id)
      }

      override fun decode(reader: ProtoReader): AdvertisingIdInfo {
        var advertising_id: String? = null
        var limit_ad_tracking_enabled: Boolean? = null
        var ios_tracking_transparency_status: IosTrackingStatus? = null
        // forEachTag reads to the end of the message and returns the bytes set aside as unknown;
        // if a tag repeats, the later value overwrites the earlier one.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> advertising_id = ProtoAdapter.STRING.decode(reader)
            2 -> limit_ad_tracking_enabled = ProtoAdapter.BOOL.decode(reader)
            // A number outside the enum, say 9, leaves the field null and is kept as a varint
            // unknown field under tag 3, so re-encoding still emits it, after the known fields.
            3 -> try {
              ios_tracking_transparency_status = IosTrackingStatus.ADAPTER.decode(reader)
            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            else -> reader.readUnknownField(tag)
          }
        }
        return AdvertisingIdInfo(
          advertising_id = advertising_id,
          limit_ad_tracking_enabled = limit_ad_tracking_enabled,
          ios_tracking_transparency_status = ios_tracking_transparency_status,
          unknownFields = unknownFields
        )
      }

      // Keeps all three declared fields as they are and drops only the unknown bytes.
      override fun redact(value: AdvertisingIdInfo): AdvertisingIdInfo = AdvertisingIdInfo(
        advertising_id = value.advertising_id,
        limit_ad_tracking_enabled = value.limit_ad_tracking_enabled,
        ios_tracking_transparency_status = value.ios_tracking_transparency_status,
        unknownFields = ByteString.EMPTY
      )
    }
  }
}
