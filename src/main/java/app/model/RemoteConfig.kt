/*
 * Holds a remote configuration message and converts it to and from protobuf binary through the
 * companion ADAPTER. decode reads tags into local variables and then builds an immutable
 * RemoteConfig. encode and encodedSize walk the same fields and tag numbers. Any tag the adapter
 * does not know is kept as raw bytes in unknownFields and written back after the known fields.
 * equals and hashCode read all eleven fields plus unknownFields, so a new field must be added
 * there, in toString and in every adapter method. Nested configurations are handled by their own
 * adapters.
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
import com.squareup.wire.internal.immutableCopyOf
import com.squareup.wire.internal.sanitize
import device.scan.AndroidCollectionSchedulingConfig
import device.scan.AreasConfig
import device.scan.DataStoreLimits
import device.scan.RealtimeConfig
import device.scan.UploadSchedulingConfig
import okio.ByteString

/**
 * Every field is nullable and defaults to null, meaning absent on the wire. A null field adds
 * nothing to the size and is never written, so absence stays distinct from false, zero or an empty
 * string after a round trip.
 */
class RemoteConfig(
  val android_enabled: Boolean? = null,
  val ios_enabled: Boolean? = null,
  val configuration_version: String? = null,
  val configuration_refresh_period_millis: Long? = null,
  val base_url: String? = null,
  data_to_collect: List<DataToCollect> = emptyList(),
  val areas_config: AreasConfig? = null,
  val realtime_config: RealtimeConfig? = null,
  val data_store_limits: DataStoreLimits? = null,
  val android_collection_scheduling: AndroidCollectionSchedulingConfig? = null,
  val upload_scheduling: UploadSchedulingConfig? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<RemoteConfig, Nothing>(ADAPTER, unknownFields) {
  /**
   * The argument is stored as an immutable copy, so later changes to the caller's list cannot
   * alter this message. This includes the mutable list built in decode. Duplicates and order are
   * kept.
   */
  val data_to_collect: List<DataToCollect> = immutableCopyOf("data_to_collect", data_to_collect)

  // Kotlin-only message: there is no builder.
  override fun newBuilder(): Nothing = throw AssertionError()

  /**
   * Each constant's value is the number written on the wire. The numbers run from 1 to 10, so 0 or
   * 11 has no constant.
   */
  enum class DataToCollect(
    override val value: Int,
  ) : WireEnum {
    SYSTEM_VERSION(1),
    PERMISSIONS(2),
    DEVICE_MANUFACTURER(3),
    DEVICE_MODEL(4),
    DEVICE_PRODUCT_NAME(5),
    APPLICATION_IN_FOREGROUND(6),
    APPLICATION_MIN_SYSTEM_VERSION(7),
    APPLICATION_TARGET_SYSTEM_VERSION(8),
    IMEI(9),
    IDFV(10),
    ;

    companion object {
      @JvmField
      val ADAPTER: ProtoAdapter<DataToCollect> = object : EnumAdapter<DataToCollect>(
          DataToCollect::class,
          Syntax.PROTO_2,
          null
        ) {
        // Decoded varints are mapped through fromValue, and a null result makes the adapter throw
        // EnumConstantNotFoundException, which the message decode catches.
        override fun fromValue(value: Int) = DataToCollect.fromValue(value)
      }

      /**
       * Returns null for any number outside 1 to 10. A new constant must be added both above and
       * here, or it will decode as unknown.
       */
      fun fromValue(value: Int): DataToCollect? = when (value) {
        1 -> SYSTEM_VERSION
        2 -> PERMISSIONS
        3 -> DEVICE_MANUFACTURER
        4 -> DEVICE_MODEL
        5 -> DEVICE_PRODUCT_NAME
        6 -> APPLICATION_IN_FOREGROUND
        7 -> APPLICATION_MIN_SYSTEM_VERSION
        8 -> APPLICATION_TARGET_SYSTEM_VERSION
        9 -> IMEI
        10 -> IDFV
        else -> null
      }
    }
  }

  /**
   * unknownFields are compared first, so two messages with identical known values are still
   * unequal if one carries extra unrecognized bytes.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is RemoteConfig) return false
    if (unknownFields != other.unknownFields) return false
    if (android_enabled != other.android_enabled) return false
    if (ios_enabled != other.ios_enabled) return false
    if (configuration_version != other.configuration_version) return false
    if (configuration_refresh_period_millis != other.configuration_refresh_period_millis) return false
    if (base_url != other.base_url) return false
    if (data_to_collect != other.data_to_collect) return false
    if (areas_config != other.areas_config) return false
    if (realtime_config != other.realtime_config) return false
    if (data_store_limits != other.data_store_limits) return false
    if (android_collection_scheduling != other.android_collection_scheduling) return false
    if (upload_scheduling != other.upload_scheduling) return false
    return true
  }

  override fun hashCode(): Int {
    // hashCode is the cache inherited from Message, where zero means "not yet computed". If the
    // mixed result is itself zero, it is simply recomputed on each call.
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      // Each step multiplies by 37 before adding the next hash, so field order matters, and a null
      // field adds 0. With all fields null, the result is unknownFields.hashCode() times 37 to the
      // eleventh power, wrapping on Int overflow.
      result = result * 37 + android_enabled.hashCode()
      result = result * 37 + ios_enabled.hashCode()
      result = result * 37 + configuration_version.hashCode()
      result = result * 37 + configuration_refresh_period_millis.hashCode()
      result = result * 37 + base_url.hashCode()
      result = result * 37 + data_to_collect.hashCode()
      result = result * 37 + areas_config.hashCode()
      result = result * 37 + realtime_config.hashCode()
      result = result * 37 + data_store_limits.hashCode()
      result = result * 37 + android_collection_scheduling.hashCode()
      result = result * 37 + upload_scheduling.hashCode()
      hashCode = result
    }
    return result
  }

  /**
   * Only set fields are listed, in declaration order, and unknownFields never appear. Strings pass
   * through sanitize. For example, android_enabled=true with base_url "x" prints as
   * RemoteConfig{android_enabled=true, base_url=x}.
   */
  override fun toString(): String {
    val result = mutableListOf<String>()
    android_enabled?.let { result += """android_enabled=$it""" }
    ios_enabled?.let { result += """ios_enabled=$it""" }
    configuration_version?.let { result += """configuration_version=${sanitize(it)}""" }
    configuration_refresh_period_millis?.let {
        result += """configuration_refresh_period_millis=$it"""
    }
    base_url?.let { result += """base_url=${sanitize(it)}""" }
    // An empty list is treated as unset, matching the wire, where an empty repeated field writes
    // nothing.
    if (data_to_collect.isNotEmpty()) result += """data_to_collect=$data_to_collect"""
    areas_config?.let { result += """areas_config=$it""" }
    realtime_config?.let { result += """realtime_config=$it""" }
    data_store_limits?.let { result += """data_store_limits=$it""" }
    android_collection_scheduling?.let { result += """android_collection_scheduling=$it""" }
    upload_scheduling?.let { result += """upload_scheduling=$it""" }
    return result.joinToString(prefix = "RemoteConfig{", separator = ", ", postfix = "}")
  }

  companion object {
    /**
     * The field layout comes from the tag numbers used below. Tag 10 is not used by any field, so
     * it lands in unknownFields on decode.
     */
    @JvmField
    val ADAPTER: ProtoAdapter<RemoteConfig> = object : ProtoAdapter<RemoteConfig>(
      FieldEncoding.LENGTH_DELIMITED, 
      RemoteConfig::class, 
      "type.googleapis.com/co.solretra.sdk.model.RemoteConfig",
      Syntax.PROTO_2, 
      null, 
      "remote_config.proto"
    ) {
      // Must agree byte for byte with encode, because the result sizes the length prefix when this
      // message is nested. unknownFields add their raw length.
      override fun encodedSize(value: RemoteConfig): Int {
        var size = value.unknownFields.size
        size += ProtoAdapter.BOOL.encodedSizeWithTag(1, value.android_enabled)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(12, value.ios_enabled)
        size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.configuration_version)
        size += ProtoAdapter.INT64.encodedSizeWithTag(3,
            value.configuration_refresh_period_millis)
        size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.base_url)
        // The list is repeated, not packed, so each element is counted as its own tag 5 entry:
        // three entries cost three tags.
        size += DataToCollect.ADAPTER.asRepeated().encodedSizeWithTag(5, value.data_to_collect)
        size += AreasConfig.ADAPTER.encodedSizeWithTag(6, value.areas_config)
        size += RealtimeConfig.ADAPTER.encodedSizeWithTag(7, value.realtime_config)
        size += DataStoreLimits.ADAPTER.encodedSizeWithTag(8, value.data_store_limits)
        size +=
            AndroidCollectionSchedulingConfig.ADAPTER.encodedSizeWithTag(9,
            value.android_collection_scheduling)
        size += UploadSchedulingConfig.ADAPTER.encodedSizeWithTag(11, value.upload_scheduling)
        return size
      }

      // Writes ios_enabled (tag 12) right after tag 1 rather than in numeric order, and appends
      // unknownFields last. Decoding does not depend on this order.
      override fun encode(writer: ProtoWriter, value: RemoteConfig) {
        ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.android_enabled)
        ProtoAdapter.BOOL.encodeWithTag(writer, 12, value.ios_enabled)
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.configuration_version)
        ProtoAdapter.INT64.encodeWithTag(writer, 3, value.configuration_refresh_period_millis)
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.base_url)
        DataToCollect.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.data_to_collect)
        AreasConfig.ADAPTER.encodeWithTag(writer, 6, value.areas_config)
        RealtimeConfig.ADAPTER.encodeWithTag(writer, 7, value.realtime_config)
        DataStoreLimits.ADAPTER.encodeWithTag(writer, 8, value.data_store_limits)
        AndroidCollectionSchedulingConfig.ADAPTER.encodeWithTag(writer, 9,
            value.android_collection_scheduling)
        UploadSchedulingConfig.ADAPTER.encodeWithTag(writer, 11, value.upload_scheduling)
        writer.writeBytes(value.unknownFields)
      }

      // ReverseProtoWriter fills its output from the end, so these calls run in exact reverse of
      // the forward encode to produce the same bytes. unknownFields, written first here, end up
      // last.
      override fun encode(writer: ReverseProtoWriter, value: RemoteConfig) {
        writer.writeBytes(value.unknownFields)
        UploadSchedulingConfig.ADAPTER.encodeWithTag(writer, 11, value.upload_scheduling)
        AndroidCollectionSchedulingConfig.ADAPTER.encodeWithTag(writer, 9,
            value.android_collection_scheduling)
        DataStoreLimits.ADAPTER.encodeWithTag(writer, 8, value.data_store_limits)
        RealtimeConfig.ADAPTER.encodeWithTag(writer, 7, value.realtime_config)
        AreasConfig.ADAPTER.encodeWithTag(writer, 6, value.areas_config)
        DataToCollect.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.data_to_collect)
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.base_url)
        ProtoAdapter.INT64.encodeWithTag(writer, 3, value.configuration_refresh_period_millis)
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.configuration_version)
        ProtoAdapter.BOOL.encodeWithTag(writer, 12, value.ios_enabled)
        ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.android_enabled)
      }

      // A singular tag seen twice is overwritten, so the later value wins, nested messages
      // included. Only data_to_collect accumulates.
      override fun decode(reader: ProtoReader): RemoteConfig {
        var android_enabled: Boolean? = null
        var ios_enabled: Boolean? = null
        var configuration_version: String? = null
        var configuration_refresh_period_millis: Long? = null
        var base_url: String? = null
        val data_to_collect = mutableListOf<DataToCollect>()
        var areas_config: AreasConfig? = null
        var realtime_config: RealtimeConfig? = null
        var data_store_limits: DataStoreLimits? = null
        var android_collection_scheduling: AndroidCollectionSchedulingConfig? = null
        var upload_scheduling: UploadSchedulingConfig? = null
        // forEachTag loops over every tag until the message ends and returns the bytes recorded as
        // unknown, which become this message's unknownFields.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> android_enabled = ProtoAdapter.BOOL.decode(reader)
            12 -> ios_enabled = ProtoAdapter.BOOL.decode(reader)
            2 -> configuration_version = ProtoAdapter.STRING.decode(reader)
            3 -> configuration_refresh_period_millis = ProtoAdapter.INT64.decode(reader)
            4 -> base_url = ProtoAdapter.STRING.decode(reader)
            // A number with no constant, such as 11, is not dropped. It is stored as a varint
            // under tag 5 in unknownFields, so re-encoding keeps it, though after all known fields
            // rather than among the list entries.
            5 -> try {
                data_to_collect.add(DataToCollect.ADAPTER.decode(reader))
              } catch (e: EnumConstantNotFoundException) {
                // Unrecognized enum values are kept as unknown fields.
                reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
              }
            6 -> areas_config = AreasConfig.ADAPTER.decode(reader)
            7 -> realtime_config = RealtimeConfig.ADAPTER.decode(reader)
            8 -> data_store_limits = DataStoreLimits.ADAPTER.decode(reader)
            9 -> android_collection_scheduling =
                AndroidCollectionSchedulingConfig.ADAPTER.decode(reader)
            11 -> upload_scheduling = UploadSchedulingConfig.ADAPTER.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return RemoteConfig(
          android_enabled = android_enabled,
          ios_enabled = ios_enabled,
          configuration_version = configuration_version,
          configuration_refresh_period_millis = configuration_refresh_period_millis,
          base_url = base_url,
          data_to_collect = data_to_collect,
          areas_config = areas_config,
          realtime_config = realtime_config,
          data_store_limits = data_store_limits,
          android_collection_scheduling = android_collection_scheduling,
          upload_scheduling = upload_scheduling,
          unknownFields = unknownFields
        )
      }

      // Nested configs are redacted by their own adapters, scalars and the enum list are copied
      // unchanged, and unknown fields are dropped.
      override fun redact(value: RemoteConfig): RemoteConfig = RemoteConfig(
        android_enabled = value.android_enabled,
        ios_enabled = value.ios_enabled,
        configuration_version = value.configuration_version,
        configuration_refresh_period_millis = value.configuration_refresh_period_millis,
        base_url = value.base_url,
        data_to_collect = value.data_to_collect,
        areas_config = value.areas_config?.let(AreasConfig.ADAPTER::redact),
        realtime_config = value.realtime_config?.let(RealtimeConfig.ADAPTER::redact),
        data_store_limits = value.data_store_limits?.let(DataStoreLimits.ADAPTER::redact),
        android_collection_scheduling =
            value.android_collection_scheduling?.let(AndroidCollectionSchedulingConfig.ADAPTER::redact),
        upload_scheduling = value.upload_scheduling?.let(UploadSchedulingConfig.ADAPTER::redact),
        unknownFields = ByteString.EMPTY
      )
    }
  }
}
