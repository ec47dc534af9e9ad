/*
 * Holds five optional settings as an immutable proto2 message and converts it to and from protobuf
 * bytes through the companion ADAPTER. Decoding collects fields tag by tag into locals and builds
 * one instance at the end. Both encoders and encodedSize walk the same five tags, so a field added
 * to one of them must be added to all of them, and to equals, hashCode and toString. Bytes under
 * unrecognised tags ride along in unknownFields and are written back out.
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

class CollectorAlarmConfig(
    @JvmField
    val periodMillis: Long? = null,
    @JvmField
    val dataCollection: DataCollection? = null,
    @JvmField
    val timeoutMillis: Long? = null,
    @JvmField
    val upload: UploadConfig? = null,
    @JvmField
    val canWakeupDevice: Boolean? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<CollectorAlarmConfig, Nothing>(ADAPTER, unknownFields) {
    /**
     * Any call throws, so a changed copy is made by calling the constructor again.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
    /**
     * unknownFields is compared too, so two messages with equal fields but different retained
     * unknown bytes are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is CollectorAlarmConfig) return false
        if (unknownFields != other.unknownFields) return false
        if (periodMillis != other.periodMillis) return false
        if (dataCollection != other.dataCollection) return false
        if (timeoutMillis != other.timeoutMillis) return false
        if (upload != other.upload) return false
        if (canWakeupDevice != other.canWakeupDevice) return false
        return true
    }

    /**
     * The result is cached in the inherited hashCode field, where 0 means not yet computed, so a
     * hash that comes out as 0 is recomputed on each call. Each step multiplies by 37 and adds the
     * next field, with 0 for null. With unknownFields hashing to U and only periodMillis = 1 set,
     * the result is (U*37+1)*37^4.
     */
    override fun hashCode(): Int {
        var result = hashCode
        if (result != 0) return result
        result = unknownFields.hashCode()
        result = result * 37 + (periodMillis?.hashCode() ?: 0)
        result = result * 37 + (dataCollection?.hashCode() ?: 0)
        result = result * 37 + (timeoutMillis?.hashCode() ?: 0)
        result = result * 37 + (upload?.hashCode() ?: 0)
        result = result * 37 + (canWakeupDevice?.hashCode() ?: 0)
        hashCode = result
        return result
    }

    /**
     * Null fields are left out rather than printed, so a message with nothing set prints as
     * CollectorAlarmConfig{}.
     */
    override fun toString(): String = buildList {
        this += if (periodMillis != null) "period_millis=$periodMillis" else null
        this += if (dataCollection != null) "data_collection=$dataCollection" else null
        this += if (timeoutMillis != null) "timeout_millis=$timeoutMillis" else null
        this += if (upload != null) "upload=$upload" else null
        this += if (canWakeupDevice != null) "can_wakeup_device=$canWakeupDevice" else null
    }.filterNotNull().joinToString(
        prefix = "CollectorAlarmConfig{",
        separator = ", ",
        postfix = "}"
    )

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<CollectorAlarmConfig> = object : ProtoAdapter<CollectorAlarmConfig>(
            FieldEncoding.LENGTH_DELIMITED,
            CollectorAlarmConfig::class,
            "type.googleapis.com/co.solretra.sdk.model.CollectorAlarmConfig",
            Syntax.PROTO_2,
            null,
            "remote_config.proto"
        ) {
            // Scalars are copied unchanged, the two nested messages are redacted by their own
            // adapters, and the retained unknown bytes are dropped.
            override fun redact(value: CollectorAlarmConfig): CollectorAlarmConfig = CollectorAlarmConfig(
                periodMillis = value.periodMillis,
                dataCollection = value.dataCollection?.let(DataCollection.ADAPTER::redact),
                timeoutMillis = value.timeoutMillis,
                upload = value.upload?.let(UploadConfig.ADAPTER::redact),
                canWakeupDevice = value.canWakeupDevice,
                unknownFields = ByteString.EMPTY
            )

            // The token from beginMessage must be passed to endMessageAndGetUnknownFields after
            // the loop; nextTag returns -1 at the end of this message.
            override fun decode(reader: ProtoReader): CollectorAlarmConfig {
                val token = reader.beginMessage()
                var periodMillis: Long? = null
                var dataCollection: DataCollection? = null
                var timeoutMillis: Long? = null
                var upload: UploadConfig? = null
                var canWakeupDevice: Boolean? = null
                while (true) {
                    val tag = reader.nextTag()
                    if (tag == -1) break
                    // A repeated tag overwrites the earlier value, and nested messages are
                    // replaced, not merged; any other tag is kept as unknown bytes.
                    when (tag) {
                        1 -> periodMillis = INT64.decode(reader)
                        2 -> dataCollection = DataCollection.ADAPTER.decode(reader)
                        3 -> timeoutMillis = INT64.decode(reader)
                        4 -> upload = UploadConfig.ADAPTER.decode(reader)
                        5 -> canWakeupDevice = BOOL.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return CollectorAlarmConfig(
                    periodMillis = periodMillis,
                    dataCollection = dataCollection,
                    timeoutMillis = timeoutMillis,
                    upload = upload,
                    canWakeupDevice = canWakeupDevice,
                    unknownFields = reader.endMessageAndGetUnknownFields(token)
                )
            }

            // encodeWithTag writes nothing for null, so only present fields are emitted, in
            // ascending tag order, followed by the unknown bytes.
            override fun encode(writer: ProtoWriter, value: CollectorAlarmConfig) {
                INT64.encodeWithTag(writer, 1, value.periodMillis)
                DataCollection.ADAPTER.encodeWithTag(writer, 2, value.dataCollection)
                INT64.encodeWithTag(writer, 3, value.timeoutMillis)
                UploadConfig.ADAPTER.encodeWithTag(writer, 4, value.upload)
                BOOL.encodeWithTag(writer, 5, value.canWakeupDevice)
                writer.writeBytes(value.unknownFields)
            }

            // The reverse writer takes the fields in descending tag order.
            override fun encode(writer: ReverseProtoWriter, value: CollectorAlarmConfig) {
                // Unknown bytes are written first so that, once the reversed output is read
                // forwards, they come last, as in the other encoder.
                writer.writeBytes(value.unknownFields)
                BOOL.encodeWithTag(writer, 5, value.canWakeupDevice)
                UploadConfig.ADAPTER.encodeWithTag(writer, 4, value.upload)
                INT64.encodeWithTag(writer, 3, value.timeoutMillis)
                DataCollection.ADAPTER.encodeWithTag(writer, 2, value.dataCollection)
                INT64.encodeWithTag(writer, 1, value.periodMillis)
            }

            // Must match the byte count either encoder produces; null fields add 0, mirroring how
            // encodeWithTag skips them.
            override fun encodedSize(value: CollectorAlarmConfig): Int = value.unknownFields.size +
                    INT64.encodedSizeWithTag(1, value.periodMillis) +
                    DataCollection.ADAPTER.encodedSizeWithTag(2, value.dataCollection) +
                    INT64.encodedSizeWithTag(3, value.timeoutMillis) +
                    UploadConfig.ADAPTER.encodedSizeWithTag(4, value.upload) +
                    BOOL.encodedSizeWithTag(5, value.canWakeupDevice)
        }
    }
}
