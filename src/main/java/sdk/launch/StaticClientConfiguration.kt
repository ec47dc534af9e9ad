package sdk.launch

import com.squareup.wire.ProtoAdapter
import dn.f_2
import kj.b_2
import kj.e_2
import kj.i_2
import kj.j_2
import kj.l_2
import kj.m_2

/**
 * A message containing all static client configuration parameters.
 */
class StaticClientConfiguration(
        

        @JvmField
        val apiKey: ApiKey,
        

        @JvmField
        val enableDebugLogging: Boolean,
        unknownFields: f_2
) : e_2<StaticClientConfiguration, Nothing>(ADAPTER, unknownFields) {
    
    /**
     * Wire adapter: field 1 is a nested ApiKey, field 2 a bool; both are required.
     */
    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<StaticClientConfiguration> = object : ProtoAdapter<StaticClientConfiguration>(
            b_2.LENGTH_DELIMITED, 
            StaticClientConfiguration::class, 
            "type.googleapis.com/co.solretra.sdk.internal.init.StaticClientConfiguration", 
            m_2.PROTO_2, 
            null, 
            "internal_init.proto"
        ) {
            // Reads until tag -1; unknown tags are skipped and kept in the unknown fields.
            override fun c(reader: i_2): StaticClientConfiguration {
                var apiKey: ApiKey? = null
                var enableDebugLogging: Boolean? = null
                val token = reader.d()
                while (true) {
                    when (val tag = reader.g()) {
                        // The nested message is decoded with ApiKey's own adapter, so a missing
                        // key inside it fails here too.
                        1 -> apiKey = ApiKey.ADAPTER.c(reader)
                        2 -> enableDebugLogging = ProtoAdapter.j.c(reader)
                        -1 -> {
                            // If either required field is absent, decoding throws instead of
                            // returning partial configuration.
                            return StaticClientConfiguration(
                                apiKey = apiKey ?: throw lj.b_2.d(apiKey, "apiKey"),
                                enableDebugLogging = enableDebugLogging ?: throw lj.b_2.d(
                                    enableDebugLogging, "enableDebugLogging"
                                ),
                                unknownFields = reader.e(token)
                            )
                        }
                        else -> reader.m(tag)
                    }
                }
            }
            
            // Forward writer: fields 1 and 2 in tag order, then unknown fields.
            override fun f(writer: j_2, value: StaticClientConfiguration) {
                ApiKey.ADAPTER.i(writer, 1, value.apiKey)
                ProtoAdapter.j.i(writer, 2, value.enableDebugLogging)
                writer.a(value.a())
            }

            // Reverse writer is the mirror of f: unknown fields first, then field 2, then field 1.
            override fun g(writer: l_2, value: StaticClientConfiguration) {
                writer.g(value.a())
                ProtoAdapter.j.j(writer, 2, value.enableDebugLogging)
                ApiKey.ADAPTER.j(writer, 1, value.apiKey)
            }

            // Encoded size must equal the sum of the unknown bytes and both fields, matching what
            // the writers emit.
            override fun k(value: StaticClientConfiguration) = value.a().R() +
                        ApiKey.ADAPTER.l(1, value.apiKey) +
                        ProtoAdapter.j.l(2, value.enableDebugLogging)
            
        }
    }

    /**
     * Equality includes unknown fields and the nested ApiKey's own equality.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is StaticClientConfiguration) return false
        if (a() != other.a()) return false
        if (apiKey != other.apiKey) return false
        if (enableDebugLogging != other.enableDebugLogging) return false
        return true
    }

    /**
     * Cached in f; zero means not computed yet. The nested ApiKey hash is itself cached.
     */
    override fun hashCode(): Int {
        var result = this.f
        if (result == 0) {
            result = a().hashCode()
            result = result * 37 + apiKey.hashCode()
            result = result * 37 + enableDebugLogging.hashCode()
            this.f = result
        }
        return result
    }

    override fun toString(): String {
        val str = ArrayList<String>()
        // The key is printed through ApiKey.toString, which applies that class's formatting helper
        // to it.
        str.add("apiKey=${apiKey}")
        str.add("enableDebugLogging=${enableDebugLogging}")
        return str.joinToString(", ", "StaticClientConfiguration{", "}") 
    }
    
}
