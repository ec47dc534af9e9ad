/*
 * Holds a device's optional identifiers and push tokens as a proto2 message and converts it to and
 * from protobuf bytes through the companion ADAPTER. Seven fields are strings, and three (field
 * numbers 2, 3 and 8) are nested AdvertisingIdInfo messages. Each method hands those three to
 * AdvertisingIdInfo's own ADAPTER, equals, hashCode or toString. encodedSize, both encode methods
 * and decode share field numbers 1 to 10, and unrecognized tags read by decode are kept in
 * unknownFields and written back out. There is no builder, so a different value needs a new
 * instance.
 */
package device.scan

import app.model.AdvertisingIdInfo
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
 * All ten fields default to null, meaning unset. A null field adds nothing to the encoded size, is
 * skipped by both encoders and is left out of toString.
 */
public class DeviceIds(
  public val installation_id: String? = null,
  public val gms_advertising_info: AdvertisingIdInfo? = null,
  public val hms_oaid_info: AdvertisingIdInfo? = null,
  public val idfv: String? = null,
  public val imei: String? = null,
  public val imei2: String? = null,
  public val android_id: String? = null,
  public val ios_advertising_info: AdvertisingIdInfo? = null,
  public val fcm_token: String? = null,
  public val apns_token: String? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<DeviceIds, Nothing>(ADAPTER, unknownFields) {
  // This message has no builder.
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not available for DeviceIds")

  /**
   * Compares the unknown bytes first, then each field in field-number order, returning false at
   * the first difference. The nested AdvertisingIdInfo fields are compared through their own
   * equals.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is DeviceIds) return false
    if (unknownFields != other.unknownFields) return false
    if (installation_id != other.installation_id) return false
    if (gms_advertising_info != other.gms_advertising_info) return false
    if (hms_oaid_info != other.hms_oaid_info) return false
    if (idfv != other.idfv) return false
    if (imei != other.imei) return false
    if (imei2 != other.imei2) return false
    if (android_id != other.android_id) return false
    if (ios_advertising_info != other.ios_advertising_info) return false
    if (fcm_token != other.fcm_token) return false
    if (apns_token != other.apns_token) return false
    return true
  }

  /**
   * Computed once and stored in the inherited hashCode field, with 0 taken to mean not yet
   * computed. Starting from the hash of the unknown bytes, each field multiplies the running value
   * by 37 and adds its own hash, or 0 when null. Instances that are equal under equals therefore
   * get the same result.
   */
  override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (installation_id?.hashCode() ?: 0)
      result = result * 37 + (gms_advertising_info?.hashCode() ?: 0)
      result = result * 37 + (hms_oaid_info?.hashCode() ?: 0)
      result = result * 37 + (idfv?.hashCode() ?: 0)
      result = result * 37 + (imei?.hashCode() ?: 0)
      result = result * 37 + (imei2?.hashCode() ?: 0)
      result = result * 37 + (android_id?.hashCode() ?: 0)
      result = result * 37 + (ios_advertising_info?.hashCode() ?: 0)
      result = result * 37 + (fcm_token?.hashCode() ?: 0)
      result = result * 37 + (apns_token?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  /**
   * Lists set fields in field-number order. Strings go through sanitize, while nested messages use
   * their own toString. An instance with only android_id set prints a single entry between
   * DeviceIds{ and }, and one with nothing set prints DeviceIds{}.
   */
  override fun toString(): String {
    val result = mutableListOf<String>()
    if (installation_id != null) result += """installation_id=${sanitize(installation_id)}"""
    if (gms_advertising_info != null) result += """gms_advertising_info=$gms_advertising_info"""
    if (hms_oaid_info != null) result += """hms_oaid_info=$hms_oaid_info"""
    if (idfv != null) result += """idfv=${sanitize(idfv)}"""
    if (imei != null) result += """imei=${sanitize(imei)}"""
    if (imei2 != null) result += """imei2=${sanitize(imei2)}"""
    if (android_id != null) result += """android_id=${sanitize(android_id)}"""
    if (ios_advertising_info != null) result += """ios_advertising_info=$ios_advertising_info"""
    if (fcm_token != null) result += """fcm_token=${sanitize(fcm_token)}"""
    if (apns_token != null) result += """apns_token=${sanitize(apns_token)}"""
    return result.joinToString(prefix = "DeviceIds{", separator = ", ", postfix = "}")
  }

  public companion object {
    /**
     * LENGTH_DELIMITED makes a DeviceIds nested in another message travel as a length-prefixed
     * block. The type URL and proto file name are schema metadata, and the file name is the same
     * one AppState uses.
     */
    @JvmField
    public val ADAPTER: ProtoAdapter<DeviceIds> = object : ProtoAdapter<DeviceIds>(
      FieldEncoding.LENGTH_DELIMITED, 
      DeviceIds::class, 
      "type.googleapis.com/co.solretra.sdk.model.DeviceIds",
      Syntax.PROTO_2,
      null,
      "device_scan.proto"
    ) {
      // Every field number up to 10 fits a one-byte key. A nested message also adds a length
      // prefix before its own encoded size. For example, a field-2 value whose body is 20 bytes
      // costs 1 key byte, 1 length byte and 20 bytes, 22 in all.
      override fun encodedSize(`value`: DeviceIds): Int {
        var size = value.unknownFields.size
        size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.installation_id)
        size += AdvertisingIdInfo.ADAPTER.encodedSizeWithTag(2, value.gms_advertising_info)
        size += AdvertisingIdInfo.ADAPTER.encodedSizeWithTag(3, value.hms_oaid_info)
        size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.idfv)
        size += ProtoAdapter.STRING.encodedSizeWithTag(5, value.imei)
        size += ProtoAdapter.STRING.encodedSizeWithTag(6, value.imei2)
        size += ProtoAdapter.STRING.encodedSizeWithTag(7, value.android_id)
        size += AdvertisingIdInfo.ADAPTER.encodedSizeWithTag(8, value.ios_advertising_info)
        size += ProtoAdapter.STRING.encodedSizeWithTag(9, value.fcm_token)
        size += ProtoAdapter.STRING.encodedSizeWithTag(10, value.apns_token)
        return size
      }

      // Fields go out in ascending number with nulls skipped, and the unknown bytes trail them.
      // Each nested message is length-prefixed using the size its adapter reports.
      override fun encode(writer: ProtoWriter, `value`: DeviceIds) {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.installation_id)
        AdvertisingIdInfo.ADAPTER.encodeWithTag(writer, 2, value.gms_advertising_info)
        AdvertisingIdInfo.ADAPTER.encodeWithTag(writer, 3, value.hms_oaid_info)
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.idfv)
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.imei)
        ProtoAdapter.STRING.encodeWithTag(writer, 6, value.imei2)
        ProtoAdapter.STRING.encodeWithTag(writer, 7, value.android_id)
        AdvertisingIdInfo.ADAPTER.encodeWithTag(writer, 8, value.ios_advertising_info)
        ProtoAdapter.STRING.encodeWithTag(writer, 9, value.fcm_token)
        ProtoAdapter.STRING.encodeWithTag(writer, 10, value.apns_token)
        writer.writeBytes(value.unknownFields)
      }

      // The reverse writer prepends, so this runs from the unknown bytes back to field 1. Adding
      // or renumbering a field means placing it in the mirrored position here and in ascending
      // position in the forward encoder.
      override fun encode(writer: ReverseProtoWriter, `value`: DeviceIds) {
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.STRING.encodeWithTag(writer, 10, value.apns_token)
        ProtoAdapter.STRING.encodeWithTag(writer, 9, value.fcm_token)
        AdvertisingIdInfo.ADAPTER.encodeWithTag(writer, 8, value.ios_advertising_info)
        ProtoAdapter.STRING.encodeWithTag(writer, 7, value.android_id)
        ProtoAdapter.STRING.encodeWithTag(writer, 6, value.imei2)
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.imei)
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.idfv)
        AdvertisingIdInfo.ADAPTER.encodeWithTag(writer, 3, value.hms_oaid_info)
        AdvertisingIdInfo.ADAPTER.encodeWithTag(writer, 2, value.gms_advertising_info)
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.installation_id)
      }

      override fun decode(reader: ProtoReader): DeviceIds {
        var installation_id: String? = null
        var gms_advertising_info: AdvertisingIdInfo? = null
        var hms_oaid_info: AdvertisingIdInfo? = null
        var idfv: String? = null
        var imei: String? = null
        var imei2: String? = null
        var android_id: String? = null
        var ios_advertising_info: AdvertisingIdInfo? = null
        var fcm_token: String? = null
        var apns_token: String? = null
        // Each nested tag decodes a whole AdvertisingIdInfo from its length-delimited bytes. A
        // repeated tag replaces the earlier value rather than merging with it. Any tag outside 1
        // to 10 is saved by readUnknownField into the returned bytes.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> installation_id = ProtoAdapter.STRING.decode(reader)
            2 -> gms_advertising_info = AdvertisingIdInfo.ADAPTER.decode(reader)
            3 -> hms_oaid_info = AdvertisingIdInfo.ADAPTER.decode(reader)
            4 -> idfv = ProtoAdapter.STRING.decode(reader)
            5 -> imei = ProtoAdapter.STRING.decode(reader)
            6 -> imei2 = ProtoAdapter.STRING.decode(reader)
            7 -> android_id = ProtoAdapter.STRING.decode(reader)
            8 -> ios_advertising_info = AdvertisingIdInfo.ADAPTER.decode(reader)
            9 -> fcm_token = ProtoAdapter.STRING.decode(reader)
            10 -> apns_token = ProtoAdapter.STRING.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return DeviceIds(
          installation_id = installation_id,
          gms_advertising_info = gms_advertising_info,
          hms_oaid_info = hms_oaid_info,
          idfv = idfv,
          imei = imei,
          imei2 = imei2,
          android_id = android_id,
          ios_advertising_info = ios_advertising_info,
          fcm_token = fcm_token,
          apns_token = apns_token,
          unknownFields = unknownFields
        )
      }

      // Copies every string unchanged and passes each non-null nested message through
      // AdvertisingIdInfo's redact. Nulls stay null through the safe call, and the unknown bytes
      // are dropped.
      override fun redact(`value`: DeviceIds): DeviceIds = DeviceIds(
        installation_id = value.installation_id,
        gms_advertising_info = value.gms_advertising_info?.let(AdvertisingIdInfo.ADAPTER::redact),
        hms_oaid_info = value.hms_oaid_info?.let(AdvertisingIdInfo.ADAPTER::redact),
        idfv = value.idfv,
        imei = value.imei,
        imei2 = value.imei2,
        android_id = value.android_id,
        ios_advertising_info = value.ios_advertising_info?.let(AdvertisingIdInfo.ADAPTER::redact),
        fcm_token = value.fcm_token,
        apns_token = value.apns_token,
        unknownFields = ByteString.EMPTY
      )
    }
  }
}
