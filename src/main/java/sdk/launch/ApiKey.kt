/*
 * Carries an authentication key and an optional region as a proto2 message with a Wire adapter.
 * Decoding reads tags 1 and 2, keeps any other tag as unknown bytes and fails when tag 1 is
 * absent; both encoders write those tags plus the unknown bytes, and encodedSize has to match
 * them. Equality and the cached hash cover both fields and the unknown bytes, and with no builder,
 * instances come only from the constructor or from decode.
 */
package sdk.launch

import com.squareup.wire.ProtoAdapter
import okio.ByteString
import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.internal.missingRequiredFields
import com.squareup.wire.internal.sanitize

/**
 * Holds information used for authentication.
 */
class ApiKey(
        @JvmField
        val authenticationKey: String,
        @field:JvmField
        val region: String?,
        unknownFields: ByteString
) : Message<ApiKey, Nothing>(ADAPTER, unknownFields) {
    /**
     * Any call throws AssertionError; callers build instances through the constructor instead.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<ApiKey> = object : ProtoAdapter<ApiKey>(
            FieldEncoding.LENGTH_DELIMITED,
            ApiKey::class,
            "type.googleapis.com/co.solretra.sdk.internal.init.ApiKey",
            Syntax.PROTO_2,
            null,
            "internal_init.proto"
        ) {
            // Fields start as null so decode can tell an absent tag from a present one; if a tag
            // repeats, the last value read wins.
            override fun decode(reader: ProtoReader): ApiKey {
                var authenticationKey: String? = null
                var region: String? = null
                val token = reader.beginMessage()
                while (true) {
                    // nextTag returns -1 once the message ends, which is the only way out of the
                    // loop.
                    when (val tag = reader.nextTag()) {
                        1 -> authenticationKey = ProtoAdapter.STRING.decode(reader)
                        2 -> region = ProtoAdapter.STRING.decode(reader)
                        -1 -> {
                            // A missing authenticationKey throws here, while a missing region just
                            // stays null; the unknown bytes gathered by readUnknownField are
                            // attached to the result.
                            return ApiKey(
                                authenticationKey = authenticationKey ?: throw missingRequiredFields(
                                    authenticationKey, "authenticationKey"
                                ),
                                region = region,
                                unknownFields = reader.endMessageAndGetUnknownFields(token)
                            )
                        }
                        else -> reader.readUnknownField(tag)
                    }
                }
            }

            override fun encode(writer: ProtoWriter, value: ApiKey) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.authenticationKey)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.region)
                writer.writeBytes(value.unknownFields)
            }

            // The reverse writer fills its buffer from the end, so this reversed order yields the
            // same bytes as the forward encoder.
            override fun encode(writer: ReverseProtoWriter, value: ApiKey) {
                writer.writeBytes(value.unknownFields)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.region)
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.authenticationKey)
            }

            // Must equal the byte count the encoders produce; a null region adds 0 because nothing
            // is written for it.
            override fun encodedSize(value: ApiKey) = value.unknownFields.size +
                        ProtoAdapter.STRING.encodedSizeWithTag(1, value.authenticationKey) +
                        ProtoAdapter.STRING.encodedSizeWithTag(2, value.region)

            override fun redact(value: ApiKey) = ApiKey(value.authenticationKey, value.region, ByteString.EMPTY)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is ApiKey) return false
        // Unknown bytes take part, so two keys with equal fields but different unknown bytes are
        // not equal.
        if (unknownFields != other.unknownFields) return false
        if (authenticationKey != other.authenticationKey) return false
        if (region != other.region) return false
        return true
    }

    /**
     * The hash is cached in hashCode; zero means "not yet computed", so a real hash of zero is recomputed
     * on every call.
     */
    override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + authenticationKey.hashCode()
            result = result * 37 + (region?.hashCode() ?: 0)
            hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val str = ArrayList<String>()
        str.add("authenticationKey=${sanitize(authenticationKey)}")
        // A null region adds no entry at all, rather than printing region=null.
        region?.let { str.add("region=${sanitize(it)}") }
        return str.joinToString(", ", "ApiKey{", "}")
    }

}
