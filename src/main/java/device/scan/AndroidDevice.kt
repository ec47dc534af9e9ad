/*
 * Holds an immutable protobuf message of five optional Android device fields, along with the Wire
 * adapter that turns it into bytes and back. Values enter only through the constructor, since no
 * builder exists. ADAPTER writes the present fields under tags 1 to 5, followed by any unknown
 * bytes. ADAPTER.decode rebuilds an instance from a ProtoReader and keeps unrecognised tags in
 * unknownFields. Equality, hashing and toString all cover the same five fields plus unknownFields,
 * and the hash is cached in the Message base after its first use.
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
 * Android device details carried in device scans.
 */
class AndroidDevice(
  val systemVersion: String? = null,
  val manufacturer: String? = null,
  val model: String? = null,
  val product: String? = null,
  val sdkVersion: Int? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<AndroidDevice, Nothing>(ADAPTER, unknownFields) {
  /**
   * The builder type is Nothing, so there is nothing to return and this always throws
   * AssertionError; changed values must be made by passing fields to the constructor.
   */
  override fun newBuilder(): Nothing = throw AssertionError()

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is AndroidDevice) return false
    // Unknown fields count toward equality, so two devices with the same five values but different
    // unread tags left over from decoding are not equal.
    if (unknownFields != other.unknownFields) return false
    if (systemVersion != other.systemVersion) return false
    if (manufacturer != other.manufacturer) return false
    if (model != other.model) return false
    if (product != other.product) return false
    if (sdkVersion != other.sdkVersion) return false
    return true
  }

  override fun hashCode(): Int {
    var result = super.hashCode
    // A stored value of 0 means the hash has not been computed yet, so a hash that itself comes
    // out as 0 is recomputed on every call. Null fields add 0 through Kotlin's nullable hashCode,
    // and each step multiplies by 37 with silent Int overflow.
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + systemVersion.hashCode()
      result = result * 37 + manufacturer.hashCode()
      result = result * 37 + model.hashCode()
      result = result * 37 + product.hashCode()
      result = result * 37 + sdkVersion.hashCode()
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    // Null fields are left out entirely: with only sdkVersion = 34 set the result is
    // AndroidDevice{sdk_version=34}, and an all-null instance prints AndroidDevice{}. The strings
    // go through sanitize, while the Int is printed as it is.
    val result = mutableListOf<String>()
    if (systemVersion != null) result += """system_version=${sanitize(systemVersion)}"""
    if (manufacturer != null) result += """manufacturer=${sanitize(manufacturer)}"""
    if (model != null) result += """model=${sanitize(model)}"""
    if (product != null) result += """product=${sanitize(product)}"""
    if (sdkVersion != null) result += """sdk_version=$sdkVersion"""
    return result.joinToString(prefix = "AndroidDevice{", separator = ", ", postfix = "}")
  }

  companion object {
    /**
     * LENGTH_DELIMITED is used because a message is embedded as a length-prefixed field. PROTO_2
     * means absent optional fields stay null rather than taking defaults, and the null argument
     * gives the type no identity value.
     */
    @JvmField
    val ADAPTER: ProtoAdapter<AndroidDevice> = object : ProtoAdapter<AndroidDevice>(
      FieldEncoding.LENGTH_DELIMITED, 
      AndroidDevice::class, 
      "type.googleapis.com/co.solretra.sdk.model.AndroidDevice", 
      Syntax.PROTO_2, 
      null, 
      "device_scan.proto"
    ) {
      // Null fields add 0 because encodedSizeWithTag skips absent values. For model "abc" and
      // sdkVersion 34 only, tag 3 costs key byte 26, one length byte and three bytes, which is 5.
      // Tag 5 costs key byte 40 and value byte 34, which is 2. The total is 7.
      override fun encodedSize(value: AndroidDevice): Int = ProtoAdapter.STRING.encodedSizeWithTag(1, value.systemVersion) +
          ProtoAdapter.STRING.encodedSizeWithTag(2, value.manufacturer) +
          ProtoAdapter.STRING.encodedSizeWithTag(3, value.model) +
          ProtoAdapter.STRING.encodedSizeWithTag(4, value.product) +
          ProtoAdapter.INT32.encodedSizeWithTag(5, value.sdkVersion) +
          value.unknownFields.size

      // Fields go out in ascending tag order and null fields write nothing. The unknown bytes are
      // appended raw at the end, so a decode and encode round trip keeps tags this class does not
      // know.
      override fun encode(writer: ProtoWriter, value: AndroidDevice) {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.systemVersion)
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.manufacturer)
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.model)
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.product)
        ProtoAdapter.INT32.encodeWithTag(writer, 5, value.sdkVersion)
        writer.writeBytes(value.unknownFields)
      }

      // ReverseProtoWriter fills its output from the end backwards, so the calls run opposite to
      // the forward encode to give the same byte layout: unknown bytes last and tag 1 first.
      override fun encode(writer: ReverseProtoWriter, value: AndroidDevice) {
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.INT32.encodeWithTag(writer, 5, value.sdkVersion)
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.product)
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.model)
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.manufacturer)
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.systemVersion)
      }

      override fun decode(reader: ProtoReader): AndroidDevice {
        var systemVersion: String? = null
        var manufacturer: String? = null
        var model: String? = null
        var product: String? = null
        var sdkVersion: Int? = null
        // forEachTag reads tags until the message ends and returns the bytes of every tag passed
        // to readUnknownField. Fields missing from the input stay null, and when a tag appears
        // twice the later value replaces the earlier one.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> systemVersion = ProtoAdapter.STRING.decode(reader)
            2 -> manufacturer = ProtoAdapter.STRING.decode(reader)
            3 -> model = ProtoAdapter.STRING.decode(reader)
            4 -> product = ProtoAdapter.STRING.decode(reader)
            5 -> sdkVersion = ProtoAdapter.INT32.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return AndroidDevice(
          systemVersion = systemVersion,
          manufacturer = manufacturer,
          model = model,
          product = product,
          sdkVersion = sdkVersion,
          unknownFields = unknownFields
        )
      }

      // No field is treated as sensitive here, so redaction copies all five values and only drops
      // unknownFields.
      override fun redact(value: AndroidDevice): AndroidDevice = AndroidDevice(
        systemVersion = value.systemVersion,
        manufacturer = value.manufacturer,
        model = value.model,
        product = value.product,
        sdkVersion = value.sdkVersion,
        unknownFields = ByteString.EMPTY
      )
    }
  }
}
