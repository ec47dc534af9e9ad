/*
 * Holds an optional period and a nested UploadConfig as an immutable proto2 message, converted to
 * and from protobuf bytes by the companion ADAPTER. decode builds the instance after reading all
 * tags. The two encoders and encodedSize list the same two tags, so they must change together.
 * Unrecognised fields are kept in unknownFields and written back.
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
 * Null marks a field that was absent from the decoded bytes, as distinct from periodMillis = 0.
 */
class UploadSchedulingConfig(
    @JvmField
    val periodMillis: Long? = null,
    @JvmField
    val upload: UploadConfig? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<UploadSchedulingConfig, Nothing>(ADAPTER, unknownFields) {
    /**
     * Any call throws; construct a new instance for a changed copy.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
    /**
     * unknownFields takes part, so equal fields with different unknown bytes compare unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is UploadSchedulingConfig) return false
        if (unknownFields != other.unknownFields) return false
        if (periodMillis != other.periodMillis) return false
        if (upload != other.upload) return false
        return true
    }

    /**
     * The result is cached in the inherited hashCode field, with 0 meaning unset. With
     * unknownFields hashing to U, periodMillis = 1 and no upload, the result is (U*37+1)*37.
     */
    override fun hashCode(): Int {
        var result = hashCode
        if (result != 0) return result
        result = unknownFields.hashCode()
        result = result * 37 + (periodMillis?.hashCode() ?: 0)
        result = result * 37 + (upload?.hashCode() ?: 0)
        hashCode = result
        return result
    }

    /**
     * Null fields are omitted, so an empty message prints as UploadSchedulingConfig{}.
     */
    override fun toString(): String = buildList {
        this += if (periodMillis != null) "period_millis=$periodMillis" else null
        this += if (upload != null) "upload=$upload" else null
    }.filterNotNull().joinToString(
        prefix = "UploadSchedulingConfig{",
        separator = ", ",
        postfix = "}"
    )

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<UploadSchedulingConfig> = object : ProtoAdapter<UploadSchedulingConfig>(
            FieldEncoding.LENGTH_DELIMITED,
            UploadSchedulingConfig::class,
            "type.googleapis.com/co.solretra.sdk.model.UploadSchedulingConfig",
            Syntax.PROTO_2,
            null,
            "remote_config.proto"
        ) {
            // Keeps periodMillis, redacts upload with its own adapter and drops unknown bytes.
            override fun redact(value: UploadSchedulingConfig) = UploadSchedulingConfig(
                periodMillis = value.periodMillis,
                upload = value.upload?.let(UploadConfig.ADAPTER::redact),
                unknownFields = ByteString.EMPTY
            )

            // The beginMessage token must be passed to endMessageAndGetUnknownFields. A repeated
            // tag overwrites the earlier value, and unknown tags are kept as raw bytes.
            override fun decode(reader: ProtoReader): UploadSchedulingConfig {
                val token = reader.beginMessage()
                var periodMillis: Long? = null
                var upload: UploadConfig? = null
                while (true) {
                    val tag = reader.nextTag()
                    if (tag == -1) break
                    when (tag) {
                        1 -> periodMillis = INT64.decode(reader)
                        2 -> upload = UploadConfig.ADAPTER.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return UploadSchedulingConfig(
                    periodMillis = periodMillis,
                    upload = upload,
                    unknownFields = reader.endMessageAndGetUnknownFields(token)
                )
            }

            // Null fields write nothing; periodMillis = 1000 costs a tag byte plus a two-byte
            // varint, 3 bytes in all.
            override fun encode(writer: ProtoWriter, value: UploadSchedulingConfig) {
                INT64.encodeWithTag(writer, 1, value.periodMillis)
                UploadConfig.ADAPTER.encodeWithTag(writer, 2, value.upload)
                writer.writeBytes(value.unknownFields)
            }

            // The reverse writer takes the fields in descending tag order.
            override fun encode(writer: ReverseProtoWriter, value: UploadSchedulingConfig) {
                // Written first so the unknown bytes end up last once the reversed output is read
                // forwards.
                writer.writeBytes(value.unknownFields)
                UploadConfig.ADAPTER.encodeWithTag(writer, 2, value.upload)
                INT64.encodeWithTag(writer, 1, value.periodMillis)
            }

            // Null fields add 0, matching how encodeWithTag skips them.
            override fun encodedSize(value: UploadSchedulingConfig): Int = value.unknownFields.size +
                    INT64.encodedSizeWithTag(1, value.periodMillis) +
                    UploadConfig.ADAPTER.encodedSizeWithTag(2, value.upload)
        }
    }
}
