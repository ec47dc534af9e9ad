/*
 * Groups a list of AndroidPositionProviderConfig entries with two optional
 * FusedPositionProviderConfig values and converts the whole tree to and from protobuf through the
 * companion ADAPTER. The list is the repeated field 1. The two fused values are fields 2 and 3;
 * they share one adapter type and are told apart only by tag number. Nested providers are sized,
 * written and read by their own adapters, so encoding this message walks down into every entry.
 */
package device.scan

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.internal.immutableCopyOf
import okio.ByteString

class PositionConfig(
  android_providers: List<AndroidPositionProviderConfig> = emptyList(),
  @JvmField
  val gmsFusedProvider: FusedPositionProviderConfig? = null,
  @JvmField
  val hmsFusedProvider: FusedPositionProviderConfig? = null,
  unknownFields: ByteString = ByteString.EMPTY
) : Message<PositionConfig, Nothing>(ADAPTER, unknownFields) {
  /**
   * Built from the constructor argument by immutableCopyOf and labelled with the proto field name.
   * Every other member reads this property, never the raw parameter, and an absent list is empty
   * rather than null.
   */
  @JvmField
  val androidProviders: List<AndroidPositionProviderConfig> =
    immutableCopyOf("android_providers", android_providers)

  // This message has no builder.
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is PositionConfig) return false
    if (unknownFields != other.unknownFields) return false
    // List equality is element by element in order, so the same providers in a different order
    // make two configs unequal.
    if (androidProviders != other.androidProviders) return false
    if (gmsFusedProvider != other.gmsFusedProvider) return false
    if (hmsFusedProvider != other.hmsFusedProvider) return false
    return true
  }

  override fun hashCode(): Int {
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      // The list contributes its own hashCode, which for an empty list is 1, not 0 as for the null
      // fused fields.
      result = result * 37 + androidProviders.hashCode()
      result = result * 37 + (gmsFusedProvider?.hashCode() ?: 0)
      result = result * 37 + (hmsFusedProvider?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // An empty list is omitted just like a null field, so a config with nothing set prints
    // PositionConfig{}.
    if (androidProviders.isNotEmpty()) result += "android_providers=$androidProviders"
    if (gmsFusedProvider != null) result += "gms_fused_provider=$gmsFusedProvider"
    if (hmsFusedProvider != null) result += "hms_fused_provider=$hmsFusedProvider"
    return result.joinToString(prefix = "PositionConfig{", separator = ", ", postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<PositionConfig> = object : ProtoAdapter<PositionConfig>(
      FieldEncoding.LENGTH_DELIMITED,
      PositionConfig::class,
      "type.googleapis.com/co.solretra.sdk.model.PositionConfig",
      Syntax.PROTO_2,
      null,
      "remote_config.proto"
    ) {
      override fun encodedSize(value: PositionConfig): Int {
        var _size = value.unknownFields.size
        // asRepeated writes one tagged, length-delimited record per entry. An empty list adds 0
        // bytes, and two entries cost two tag bytes plus each entry's length prefix and body.
        _size += AndroidPositionProviderConfig.ADAPTER.asRepeated().encodedSizeWithTag(1, value.androidProviders)
        _size += FusedPositionProviderConfig.ADAPTER.encodedSizeWithTag(2, value.gmsFusedProvider)
        _size += FusedPositionProviderConfig.ADAPTER.encodedSizeWithTag(3, value.hmsFusedProvider)
        return _size
      }

      override fun encode(writer: ProtoWriter, value: PositionConfig) {
        AndroidPositionProviderConfig.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.androidProviders)
        FusedPositionProviderConfig.ADAPTER.encodeWithTag(writer, 2, value.gmsFusedProvider)
        FusedPositionProviderConfig.ADAPTER.encodeWithTag(writer, 3, value.hmsFusedProvider)
        writer.writeBytes(value.unknownFields)
      }

      // Fields go in reverse, with the repeated adapter handling the list, so the bytes come out
      // in the same field order as the forward encode.
      override fun encode(writer: ReverseProtoWriter, value: PositionConfig) {
        writer.writeBytes(value.unknownFields)
        FusedPositionProviderConfig.ADAPTER.encodeWithTag(writer, 3, value.hmsFusedProvider)
        FusedPositionProviderConfig.ADAPTER.encodeWithTag(writer, 2, value.gmsFusedProvider)
        AndroidPositionProviderConfig.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.androidProviders)
      }

      override fun decode(reader: ProtoReader): PositionConfig {
        var gmsFusedProvider: FusedPositionProviderConfig? = null
        var hmsFusedProvider: FusedPositionProviderConfig? = null
        val androidProviders = mutableListOf<AndroidPositionProviderConfig>()
        val token = reader.beginMessage()
        while (true) {
          when (val tag = reader.nextTag()) {
            // Every tag-1 record appends one provider, so the decoded list keeps wire order. Tags
            // 2 and 3 overwrite instead, keeping the last value seen.
            1 -> androidProviders.add(AndroidPositionProviderConfig.ADAPTER.decode(reader))
            2 -> gmsFusedProvider = FusedPositionProviderConfig.ADAPTER.decode(reader)
            3 -> hmsFusedProvider = FusedPositionProviderConfig.ADAPTER.decode(reader)
            -1 -> break
            else -> reader.readUnknownField(tag)
          }
        }
        return PositionConfig(
          android_providers = androidProviders,
          gmsFusedProvider = gmsFusedProvider,
          hmsFusedProvider = hmsFusedProvider,
          unknownFields = reader.endMessageAndGetUnknownFields(token)
        )
      }

      // Redaction is not supported for this message.
      override fun redact(value: PositionConfig): PositionConfig =
        throw UnsupportedOperationException()
    }
  }
}
