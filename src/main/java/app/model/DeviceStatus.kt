/*
 * Defines a proto2 message holding three optional strings, a platform enum and two nested
 * messages, plus the Wire ProtoAdapter that converts it to and from bytes. Encoding sizes each
 * field with encodedSize, then writes each present field under its tag, followed by any unknown
 * bytes kept from decoding. The reverse writer emits the same fields last-to-first. Decoding loops
 * over tags, stores recognised ones and collects the rest into unknownFields, including
 * out-of-range platform numbers, so they survive a round trip. Instances are immutable, and
 * changes go through copy because newBuilder always throws.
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
import com.squareup.wire.WireField
import com.squareup.wire.`internal`.sanitize
import device.scan.AndroidApplication
import device.scan.AndroidDevice
import okio.ByteString

/**
 * Every field is nullable and defaults to null, so an absent proto2 field and an explicit null
 * look the same. The tags are not sequential (1, 2, 3, 8, 4, 6) and must stay fixed for wire
 * compatibility, while schemaIndex follows declaration order.
 */
class DeviceStatus(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 0,
  )
  val sdk_version: String? = null,
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 1,
  )
  val configuration_version: String? = null,
  @field:WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 2,
  )
  val custom_user_id: String? = null,
  @field:WireField(
    tag = 8,
    adapter = "co.solretra.sdk.model.DeviceStatus${'$'}Platform#ADAPTER",
    schemaIndex = 3,
  )
  val platform: Platform? = null,
  @field:WireField(
    tag = 4,
    adapter = "co.solretra.sdk.model.AndroidDevice#ADAPTER",
    schemaIndex = 4,
  )
  val android_device: AndroidDevice? = null,
  @field:WireField(
    tag = 6,
    adapter = "co.solretra.sdk.model.AndroidApplication#ADAPTER",
    schemaIndex = 5,
  )
  val android_application: AndroidApplication? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<DeviceStatus, Nothing>(ADAPTER, unknownFields) {
  // Builders are not generated for this message.
  override fun newBuilder(): Nothing = throw AssertionError()

  /**
   * Compares unknownFields before the declared fields, so two messages decoded from bytes that
   * differ only in unrecognised tags are unequal.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is DeviceStatus) return false
    if (unknownFields != other.unknownFields) return false
    if (sdk_version != other.sdk_version) return false
    if (configuration_version != other.configuration_version) return false
    if (custom_user_id != other.custom_user_id) return false
    if (platform != other.platform) return false
    if (android_device != other.android_device) return false
    if (android_application != other.android_application) return false
    return true
  }

  /**
   * The result is memoised in the inherited hashCode property. Because 0 marks "not computed", a
   * message whose combined hash happens to be 0 is recomputed on every call. Null fields
   * contribute 0 through the nullable hashCode extension.
   */
  override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + sdk_version.hashCode()
      result = result * 37 + configuration_version.hashCode()
      result = result * 37 + custom_user_id.hashCode()
      result = result * 37 + platform.hashCode()
      result = result * 37 + android_device.hashCode()
      result = result * 37 + android_application.hashCode()
      hashCode = result
    }
    return result
  }

  /**
   * Skips null fields entirely, so an empty message prints as DeviceStatus{}. Strings go through
   * sanitize, while enums and nested messages use their own toString, and unknownFields are never
   * printed.
   */
  override fun toString(): String {
    val result = mutableListOf<String>()
    if (sdk_version != null) result += """sdk_version=${sanitize(sdk_version)}"""
    if (configuration_version != null) result +=
        """configuration_version=${sanitize(configuration_version)}"""

    if (custom_user_id != null) result += """custom_user_id=${sanitize(custom_user_id)}"""
    if (platform != null) result += """platform=$platform"""
    if (android_device != null) result += """android_device=$android_device"""
    if (android_application != null) result += """android_application=$android_application"""
    return result.joinToString(prefix = "DeviceStatus{", separator = ", ", postfix = "}")
  }

  /**
   * Every parameter defaults to the current value, so copy(platform = Platform.IOS) replaces only
   * platform and keeps the other fields and the unknown bytes.
   */
  fun copy(
    sdk_version: String? = this.sdk_version,
    configuration_version: String? = this.configuration_version,
    custom_user_id: String? = this.custom_user_id,
    platform: Platform? = this.platform,
    android_device: AndroidDevice? = this.android_device,
    android_application: AndroidApplication? = this.android_application,
    unknownFields: ByteString = this.unknownFields,
  ): DeviceStatus = DeviceStatus(sdk_version, configuration_version, custom_user_id, platform,
      android_device, android_application, unknownFields)

  /**
   * Each constant's value is the number written on the wire, not its ordinal.
   */
  enum class Platform(
    override val value: Int,
  ) : WireEnum {
    ANDROID(1),
    IOS(2),
    ;

    companion object {
      @JvmField
      val ADAPTER: ProtoAdapter<Platform> = object : EnumAdapter<Platform>(
        Platform::class,
        Syntax.PROTO_2,
        null
      ) {
        // Returns null for any number other than 1 or 2, which makes EnumAdapter raise
        // EnumConstantNotFoundException; decode catches that exception.
        override fun fromValue(`value`: Int): Platform? = when (value) {
          1 -> ANDROID
          2 -> IOS
          else -> null
        }
      }
    }
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<DeviceStatus> = object : ProtoAdapter<DeviceStatus>(
      FieldEncoding.LENGTH_DELIMITED, 
      DeviceStatus::class, 
      "type.googleapis.com/co.solretra.sdk.model.DeviceStatus",
      Syntax.PROTO_2, 
      null, 
      "device_scan.proto"
    ) {
      // Sums the tag-plus-payload size of each field plus the stored unknown bytes.
      // encodedSizeWithTag yields 0 for a null value, so absent fields add nothing.
      override fun encodedSize(`value`: DeviceStatus): Int {
        var size = value.unknownFields.size
        size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.sdk_version)
        size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.configuration_version)
        size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.custom_user_id)
        size += DeviceStatus.Platform.ADAPTER.encodedSizeWithTag(8, value.platform)
        size += AndroidDevice.ADAPTER.encodedSizeWithTag(4, value.android_device)
        size += AndroidApplication.ADAPTER.encodedSizeWithTag(6, value.android_application)
        return size
      }

      // Writes fields in declaration order, which puts tag 8 before tag 4. Protobuf decoders
      // accept any tag order, so the output stays valid, and unknown bytes go last.
      override fun encode(writer: ProtoWriter, `value`: DeviceStatus) {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.sdk_version)
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.configuration_version)
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.custom_user_id)
        DeviceStatus.Platform.ADAPTER.encodeWithTag(writer, 8, value.platform)
        AndroidDevice.ADAPTER.encodeWithTag(writer, 4, value.android_device)
        AndroidApplication.ADAPTER.encodeWithTag(writer, 6, value.android_application)
        writer.writeBytes(value.unknownFields)
      }

      // ReverseProtoWriter builds its output from the end backward, so these steps run opposite to
      // the forward encode to produce the same byte layout.
      override fun encode(writer: ReverseProtoWriter, `value`: DeviceStatus) {
        writer.writeBytes(value.unknownFields)
        AndroidApplication.ADAPTER.encodeWithTag(writer, 6, value.android_application)
        AndroidDevice.ADAPTER.encodeWithTag(writer, 4, value.android_device)
        DeviceStatus.Platform.ADAPTER.encodeWithTag(writer, 8, value.platform)
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.custom_user_id)
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.configuration_version)
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.sdk_version)
      }

      // All fields start at null, so a tag missing from the input stays null. If a tag repeats,
      // the later value overwrites the earlier one.
      override fun decode(reader: ProtoReader): DeviceStatus {
        var sdk_version: String? = null
        var configuration_version: String? = null
        var custom_user_id: String? = null
        var platform: DeviceStatus.Platform? = null
        var android_device: AndroidDevice? = null
        var android_application: AndroidApplication? = null
        // forEachTag returns the bytes of every field handed to readUnknownField or
        // addUnknownField, and those bytes become the new message's unknownFields.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> sdk_version = ProtoAdapter.STRING.decode(reader)
            2 -> configuration_version = ProtoAdapter.STRING.decode(reader)
            3 -> custom_user_id = ProtoAdapter.STRING.decode(reader)
            // An unrecognised platform number such as 5 is not dropped. It is stored as a varint
            // unknown field under tag 8 so re-encoding reproduces it, and platform stays null.
            8 -> try {
              platform = DeviceStatus.Platform.ADAPTER.decode(reader)
            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            4 -> android_device = AndroidDevice.ADAPTER.decode(reader)
            6 -> android_application = AndroidApplication.ADAPTER.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return DeviceStatus(
          sdk_version = sdk_version,
          configuration_version = configuration_version,
          custom_user_id = custom_user_id,
          platform = platform,
          android_device = android_device,
          android_application = android_application,
          unknownFields = unknownFields
        )
      }

      // Replaces each nested message with its adapter's redacted form and drops the unknown bytes.
      // The three strings and platform are kept unchanged.
      override fun redact(`value`: DeviceStatus): DeviceStatus = value.copy(
        android_device = value.android_device?.let(AndroidDevice.ADAPTER::redact),
        android_application = value.android_application?.let(AndroidApplication.ADAPTER::redact),
        unknownFields = ByteString.EMPTY
      )
    }
  }
}
