/*
 * Holds an immutable protobuf message of three optional settings, with the Wire adapter that
 * serialises it. The settings are a DataCollection value, a timeout in milliseconds and an
 * UploadConfig. The nested values are handled by DataCollection.ADAPTER and UploadConfig.ADAPTER
 * under tags 1 and 3, and the timeout travels as an int64 varint under tag 2. Tags the adapter
 * does not recognise survive decoding in unknownFields and are written back on encode. Instances
 * come only from the constructor, and the hash is cached in the Message base after its first use.
 */
package device.scan

import app.model.UploadConfig
import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import okio.ByteString

/**
 * Remotely configured settings for collecting and uploading passive Wi-Fi scan results.
 */
class CollectorPassiveWifiScanConfig(
  val dataCollection: DataCollection? = null,
  val timeoutMillis: Long? = null,
  val upload: UploadConfig? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<CollectorPassiveWifiScanConfig, Nothing>(ADAPTER, unknownFields) {
  /**
   * There is no builder type, so this always throws AssertionError.
   */
  override fun newBuilder(): Nothing = throw AssertionError()

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is CollectorPassiveWifiScanConfig) return false
    // Nested values compare through their own equals, and the unknown bytes must match as well.
    if (unknownFields != other.unknownFields) return false
    if (dataCollection != other.dataCollection) return false
    if (timeoutMillis != other.timeoutMillis) return false
    if (upload != other.upload) return false
    return true
  }

  override fun hashCode(): Int {
    var result = super.hashCode
    // 0 marks a hash that has not been computed. Null fields add 0, and multiplying by 37
    // overflows silently.
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + dataCollection.hashCode()
      result = result * 37 + timeoutMillis.hashCode()
      result = result * 37 + upload.hashCode()
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // Nested messages print through their own toString and null fields are skipped, so
    // timeoutMillis = 5000 alone yields CollectorPassiveWifiScanConfig{timeout_millis=5000}.
    if (dataCollection != null) result += """data_collection=$dataCollection"""
    if (timeoutMillis != null) result += """timeout_millis=$timeoutMillis"""
    if (upload != null) result += """upload=$upload"""
    return result.joinToString(prefix = "CollectorPassiveWifiScanConfig{", separator = ", ", postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<CollectorPassiveWifiScanConfig> = object : ProtoAdapter<CollectorPassiveWifiScanConfig>(
      FieldEncoding.LENGTH_DELIMITED, 
      CollectorPassiveWifiScanConfig::class, 
      "type.googleapis.com/co.solretra.sdk.model.CollectorPassiveWifiScanConfig", 
      Syntax.PROTO_2, 
      null, 
      "remote_config.proto"
    ) {
      // The order of the sum does not matter, so tag 2 is counted first here even though encode
      // writes tag 1 first. For example, timeoutMillis 30000 alone costs a one-byte key plus a
      // three-byte varint, 4 bytes in all, since 30000 lies between 16384 and 2097151.
      override fun encodedSize(value: CollectorPassiveWifiScanConfig): Int = ProtoAdapter.INT64.encodedSizeWithTag(2, value.timeoutMillis) +
          DataCollection.ADAPTER.encodedSizeWithTag(1, value.dataCollection) +
          UploadConfig.ADAPTER.encodedSizeWithTag(3, value.upload) +
          value.unknownFields.size

      // Tags 1 to 3 are written in ascending order, and then the unknown bytes are appended
      // unchanged.
      override fun encode(writer: ProtoWriter, value: CollectorPassiveWifiScanConfig) {
        DataCollection.ADAPTER.encodeWithTag(writer, 1, value.dataCollection)
        ProtoAdapter.INT64.encodeWithTag(writer, 2, value.timeoutMillis)
        UploadConfig.ADAPTER.encodeWithTag(writer, 3, value.upload)
        writer.writeBytes(value.unknownFields)
      }

      override fun encode(writer: ReverseProtoWriter, value: CollectorPassiveWifiScanConfig) {
        // The reverse writer builds from the back, so unknown bytes go first and tag 1 last; this
        // yields the same bytes as the forward encode.
        writer.writeBytes(value.unknownFields)
        UploadConfig.ADAPTER.encodeWithTag(writer, 3, value.upload)
        ProtoAdapter.INT64.encodeWithTag(writer, 2, value.timeoutMillis)
        DataCollection.ADAPTER.encodeWithTag(writer, 1, value.dataCollection)
      }

      override fun decode(reader: ProtoReader): CollectorPassiveWifiScanConfig {
        var dataCollection: DataCollection? = null
        var timeoutMillis: Long? = null
        var upload: UploadConfig? = null
        // Each nested field is read whole by its own adapter. A repeated tag replaces the earlier
        // value instead of merging into it, and fields absent from the input stay null.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> dataCollection = DataCollection.ADAPTER.decode(reader)
            2 -> timeoutMillis = ProtoAdapter.INT64.decode(reader)
            3 -> upload = UploadConfig.ADAPTER.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return CollectorPassiveWifiScanConfig(
          dataCollection = dataCollection,
          timeoutMillis = timeoutMillis,
          upload = upload,
          unknownFields = unknownFields
        )
      }

      // Only upload is redacted in depth, through UploadConfig.ADAPTER. dataCollection and the
      // timeout are copied as they are, and the unknown bytes are dropped.
      override fun redact(value: CollectorPassiveWifiScanConfig): CollectorPassiveWifiScanConfig = CollectorPassiveWifiScanConfig(
        dataCollection = value.dataCollection,
        timeoutMillis = value.timeoutMillis,
        upload = value.upload?.let(UploadConfig.ADAPTER::redact),
        unknownFields = ByteString.EMPTY
      )
    }
  }
}
