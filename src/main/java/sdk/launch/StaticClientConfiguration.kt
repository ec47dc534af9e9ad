/*
 * Wraps an ApiKey message and a debug logging flag as a proto2 message with a Wire adapter, and is
 * what StaticClientConfigurationStore serializes. Decoding delegates tag 1 to ApiKey.ADAPTER,
 * reads tag 2 as a boolean, keeps other tags as unknown bytes and fails when either field is
 * absent. Encoding, sizing and redaction also delegate the nested key to ApiKey.ADAPTER, so a
 * change to ApiKey's wire form changes this message's bytes too.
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

/**
 * A message containing all static client configuration parameters.
 */
class StaticClientConfiguration(
        @JvmField
        val apiKey: ApiKey,
        @JvmField
        val enableDebugLogging: Boolean,
        unknownFields: ByteString
) : Message<StaticClientConfiguration, Nothing>(ADAPTER, unknownFields) {
    /**
     * Any call throws AssertionError, so there is no copy-and-modify path.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<StaticClientConfiguration> = object : ProtoAdapter<StaticClientConfiguration>(
            FieldEncoding.LENGTH_DELIMITED,
            StaticClientConfiguration::class,
            "type.googleapis.com/co.solretra.sdk.internal.init.StaticClientConfiguration",
            Syntax.PROTO_2,
            null,
            "internal_init.proto"
        ) {
            override fun decode(reader: ProtoReader): StaticClientConfiguration {
                var apiKey: ApiKey? = null
                var enableDebugLogging: Boolean? = null
                val token = reader.beginMessage()
                // Loops until nextTag returns -1 at the end of the message; a repeated tag
                // overwrites the earlier value.
                while (true) {
                    when (val tag = reader.nextTag()) {
                        // Decoding the nested message can itself throw when its authenticationKey
                        // is missing.
                        1 -> apiKey = ApiKey.ADAPTER.decode(reader)
                        2 -> enableDebugLogging = ProtoAdapter.BOOL.decode(reader)
                        -1 -> {
                            // Both fields are required, so an explicit false for
                            // enableDebugLogging decodes but an absent tag 2 throws.
                            return StaticClientConfiguration(
                                apiKey = apiKey ?: throw missingRequiredFields(apiKey, "apiKey"),
                                enableDebugLogging = enableDebugLogging ?: throw missingRequiredFields(
                                    enableDebugLogging, "enableDebugLogging"
                                ),
                                unknownFields = reader.endMessageAndGetUnknownFields(token)
                            )
                        }
                        else -> reader.readUnknownField(tag)
                    }
                }
            }

            override fun encode(writer: ProtoWriter, value: StaticClientConfiguration) {
                ApiKey.ADAPTER.encodeWithTag(writer, 1, value.apiKey)
                // Since the value is never null, tag 2 is always written, even for false.
                ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.enableDebugLogging)
                writer.writeBytes(value.unknownFields)
            }

            // Reverse writer is the mirror of the forward one: unknown fields first, then field 2, then field 1.
            override fun encode(writer: ReverseProtoWriter, value: StaticClientConfiguration) {
                writer.writeBytes(value.unknownFields)
                ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.enableDebugLogging)
                ApiKey.ADAPTER.encodeWithTag(writer, 1, value.apiKey)
            }

            // encodedSizeWithTag counts the nested key's tag, length prefix and body, and the
            // total must match both encoders.
            override fun encodedSize(value: StaticClientConfiguration) = value.unknownFields.size +
                        ApiKey.ADAPTER.encodedSizeWithTag(1, value.apiKey) +
                        ProtoAdapter.BOOL.encodedSizeWithTag(2, value.enableDebugLogging)

            // Redaction is delegated to ApiKey.ADAPTER for the nested key, and unknown bytes are
            // dropped at both levels.
            override fun redact(value: StaticClientConfiguration) = StaticClientConfiguration(
                ApiKey.ADAPTER.redact(value.apiKey), value.enableDebugLogging, ByteString.EMPTY
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is StaticClientConfiguration) return false
        if (unknownFields != other.unknownFields) return false
        if (apiKey != other.apiKey) return false
        if (enableDebugLogging != other.enableDebugLogging) return false
        return true
    }

    /**
     * Cached in hashCode; zero means not computed yet. The nested ApiKey hash is itself cached.
     */
    override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + apiKey.hashCode()
            result = result * 37 + enableDebugLogging.hashCode()
            hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val str = ArrayList<String>()
        // The key is printed through ApiKey.toString, so its fields appear in nested ApiKey{...}
        // form.
        str.add("apiKey=${apiKey}")
        str.add("enableDebugLogging=${enableDebugLogging}")
        return str.joinToString(", ", "StaticClientConfiguration{", "}")
    }

}
