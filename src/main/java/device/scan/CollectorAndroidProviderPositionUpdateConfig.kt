/*
 * Holds six optional settings as an immutable proto2 message, with the nested DataCollection and
 * UploadConfig among them, and converts it to and from protobuf bytes through the companion
 * ADAPTER. decode fills one local per tag and constructs the instance once the reader reports the
 * end of the message. The forward encoder, the reverse encoder and encodedSize each list the same
 * six tags and must stay in step, or the size computed up front will not match the bytes written.
 * Unrecognised fields are carried in unknownFields so they survive a decode and re-encode.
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
import com.squareup.wire.internal.sanitize
import okio.ByteString

/**
 * Fields are nullable so that an absent proto2 field differs from one explicitly sent as 0 or as
 * an empty string.
 */
class CollectorAndroidProviderPositionUpdateConfig(
    @JvmField
    val dataCollection: DataCollection? = null,
    @JvmField
    val timeoutMillis: Long? = null,
    @JvmField
    val upload: UploadConfig? = null,
    @JvmField
    val providerName: String? = null,
    @JvmField
    val minTimeMillis: Long? = null,
    @JvmField
    val minDistanceMeters: Float? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<CollectorAndroidProviderPositionUpdateConfig, Nothing>(ADAPTER, unknownFields) {
    /**
     * Any call throws; build a modified copy with the constructor.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
    /**
     * Retained unknown bytes count toward equality along with the six fields.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is CollectorAndroidProviderPositionUpdateConfig) return false
        if (unknownFields != other.unknownFields) return false
        if (dataCollection != other.dataCollection) return false
        if (timeoutMillis != other.timeoutMillis) return false
        if (upload != other.upload) return false
        if (providerName != other.providerName) return false
        if (minTimeMillis != other.minTimeMillis) return false
        if (minDistanceMeters != other.minDistanceMeters) return false
        return true
    }

    /**
     * The result is cached in the inherited hashCode field, with 0 meaning unset. Each field is
     * folded in as result * 37 plus its hash, or 0 for null. With unknownFields hashing to U and
     * only timeoutMillis = 2 set, the result is (U*37*37+2)*37^4.
     */
    override fun hashCode(): Int {
        var result = hashCode
        if (result != 0) return result
        result = unknownFields.hashCode()
        result = result * 37 + (dataCollection?.hashCode() ?: 0)
        result = result * 37 + (timeoutMillis?.hashCode() ?: 0)
        result = result * 37 + (upload?.hashCode() ?: 0)
        result = result * 37 + (providerName?.hashCode() ?: 0)
        result = result * 37 + (minTimeMillis?.hashCode() ?: 0)
        result = result * 37 + (minDistanceMeters?.hashCode() ?: 0)
        hashCode = result
        return result
    }

    /**
     * Null fields are omitted. providerName alone goes through sanitize, so characters in the name
     * that clash with the braces and commas of this format are escaped.
     */
    override fun toString(): String = buildList {
        this += if (dataCollection != null) "data_collection=$dataCollection" else null
        this += if (timeoutMillis != null) "timeout_millis=$timeoutMillis" else null
        this += if (upload != null) "upload=$upload" else null
        this += if (providerName != null) "provider_name=${sanitize(providerName)}" else null
        this += if (minTimeMillis != null) "min_time_millis=$minTimeMillis" else null
        this += if (minDistanceMeters != null) "min_distance_meters=$minDistanceMeters" else null
    }.filterNotNull().joinToString(
        prefix = "CollectorAndroidProviderPositionUpdateConfig{",
        separator = ", ",
        postfix = "}"
    )

    companion object {
        // Exposed to Java as a static field through @JvmField; the class constructor hands it to
        // the Message base class.
        @JvmField
        val ADAPTER: ProtoAdapter<CollectorAndroidProviderPositionUpdateConfig> =
            object : ProtoAdapter<CollectorAndroidProviderPositionUpdateConfig>(
                FieldEncoding.LENGTH_DELIMITED,
                CollectorAndroidProviderPositionUpdateConfig::class,
                "type.googleapis.com/co.solretra.sdk.model.CollectorAndroidProviderPositionUpdateConfig",
                Syntax.PROTO_2,
                null,
                "remote_config.proto"
            ) {
                // Copies every scalar, including providerName, redacts the two nested messages
                // with their own adapters and discards unknown bytes.
                override fun redact(value: CollectorAndroidProviderPositionUpdateConfig) =
                    CollectorAndroidProviderPositionUpdateConfig(
                        dataCollection = value.dataCollection?.let(DataCollection.ADAPTER::redact),
                        timeoutMillis = value.timeoutMillis,
                        upload = value.upload?.let(UploadConfig.ADAPTER::redact),
                        providerName = value.providerName,
                        minTimeMillis = value.minTimeMillis,
                        minDistanceMeters = value.minDistanceMeters,
                        unknownFields = ByteString.EMPTY
                    )

                // The token from beginMessage must reach endMessageAndGetUnknownFields after the
                // loop; nextTag returns -1 once this message's bytes are used up.
                override fun decode(reader: ProtoReader): CollectorAndroidProviderPositionUpdateConfig {
                    val token = reader.beginMessage()
                    var dataCollection: DataCollection? = null
                    var timeoutMillis: Long? = null
                    var upload: UploadConfig? = null
                    var providerName: String? = null
                    var minTimeMillis: Long? = null
                    var minDistanceMeters: Float? = null
                    while (true) {
                        val tag = reader.nextTag()
                        if (tag == -1) break
                        // Tag numbers are this message's own. A repeated tag overwrites the
                        // earlier value, nested messages included, and unknown tags are kept as
                        // raw bytes.
                        when (tag) {
                            1 -> dataCollection = DataCollection.ADAPTER.decode(reader)
                            2 -> timeoutMillis = INT64.decode(reader)
                            3 -> upload = UploadConfig.ADAPTER.decode(reader)
                            4 -> providerName = STRING.decode(reader)
                            5 -> minTimeMillis = INT64.decode(reader)
                            6 -> minDistanceMeters = FLOAT.decode(reader)
                            else -> reader.readUnknownField(tag)
                        }
                    }
                    return CollectorAndroidProviderPositionUpdateConfig(
                        dataCollection = dataCollection,
                        timeoutMillis = timeoutMillis,
                        upload = upload,
                        providerName = providerName,
                        minTimeMillis = minTimeMillis,
                        minDistanceMeters = minDistanceMeters,
                        unknownFields = reader.endMessageAndGetUnknownFields(token)
                    )
                }

                // Null fields write nothing, so the output holds the present fields in ascending
                // tag order and then the unknown bytes.
                override fun encode(writer: ProtoWriter, value: CollectorAndroidProviderPositionUpdateConfig) {
                    DataCollection.ADAPTER.encodeWithTag(writer, 1, value.dataCollection)
                    INT64.encodeWithTag(writer, 2, value.timeoutMillis)
                    UploadConfig.ADAPTER.encodeWithTag(writer, 3, value.upload)
                    STRING.encodeWithTag(writer, 4, value.providerName)
                    INT64.encodeWithTag(writer, 5, value.minTimeMillis)
                    FLOAT.encodeWithTag(writer, 6, value.minDistanceMeters)
                    writer.writeBytes(value.unknownFields)
                }

                // The reverse writer takes the fields in descending tag order.
                override fun encode(writer: ReverseProtoWriter, value: CollectorAndroidProviderPositionUpdateConfig) {
                    // Unknown bytes are written first so they land last in the finished,
                    // forward-reading output.
                    writer.writeBytes(value.unknownFields)
                    FLOAT.encodeWithTag(writer, 6, value.minDistanceMeters)
                    INT64.encodeWithTag(writer, 5, value.minTimeMillis)
                    STRING.encodeWithTag(writer, 4, value.providerName)
                    UploadConfig.ADAPTER.encodeWithTag(writer, 3, value.upload)
                    INT64.encodeWithTag(writer, 2, value.timeoutMillis)
                    DataCollection.ADAPTER.encodeWithTag(writer, 1, value.dataCollection)
                }

                // Worked sizes, all with one-byte tags: minDistanceMeters is fixed 32-bit, so it
                // costs 1 + 4 = 5 bytes. minTimeMillis = 1000 is a two-byte varint, so it costs 3
                // bytes. A three-byte ASCII providerName costs 1 tag byte + 1 length byte + 3 = 5
                // bytes. Null fields add 0.
                override fun encodedSize(value: CollectorAndroidProviderPositionUpdateConfig): Int =
                    value.unknownFields.size +
                            DataCollection.ADAPTER.encodedSizeWithTag(1, value.dataCollection) +
                            INT64.encodedSizeWithTag(2, value.timeoutMillis) +
                            UploadConfig.ADAPTER.encodedSizeWithTag(3, value.upload) +
                            STRING.encodedSizeWithTag(4, value.providerName) +
                            INT64.encodedSizeWithTag(5, value.minTimeMillis) +
                            FLOAT.encodedSizeWithTag(6, value.minDistanceMeters)
            }
    }
}
