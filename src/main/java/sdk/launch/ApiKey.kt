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
 * Holds information used for authentication.
 */
class ApiKey(
        @JvmField
        val authenticationKey: String,
@field:JvmField
        val region: String?,
        unknownFields: f_2
) : e_2<ApiKey, Nothing>(ADAPTER, unknownFields) {
    

    /**
     * Wire adapter for ApiKey: field 1 is the required authentication key, field 2 the optional
     * region; other tags are kept as unknown fields.
     */
    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<ApiKey> = object : ProtoAdapter<ApiKey>(
            b_2.LENGTH_DELIMITED, 
            ApiKey::class, 
            "type.googleapis.com/co.solretra.sdk.internal.init.ApiKey", 
            m_2.PROTO_2, 
            null, 
            "internal_init.proto"
        ) {
            // Reads fields until the reader reports end of message with tag -1; a repeated tag
            // overwrites the earlier value, so the last one wins.
            override fun c(reader: i_2): ApiKey {
                var authenticationKey: String? = null
                var region: String? = null
                val token = reader.d()
                while (true) {
                    when (val tag = reader.g()) {
                        // Field 1 is required; if it never appears, decoding throws instead of
                        // building an ApiKey.
                        1 -> authenticationKey = ProtoAdapter.x.c(reader)
                        2 -> region = ProtoAdapter.x.c(reader)
                        -1 -> {
                            // Unknown fields collected since the start token are attached so they
                            // survive a re-encode.
                            return ApiKey(
                                authenticationKey = authenticationKey ?: throw lj.b_2.d(
                                    authenticationKey, "authenticationKey"
                                ),
                                region = region,
                                unknownFields = reader.e(token)
                            )
                        }
                        else -> reader.m(tag)
                    }
                }
            }
            
            // Forward writer: known fields in tag order, then unknown fields; a null region is
            // skipped.
            override fun f(writer: j_2, value: ApiKey) {
                ProtoAdapter.x.i(writer, 1, value.authenticationKey)
                ProtoAdapter.x.i(writer, 2, value.region)
                writer.a(value.a())
            }

            // Reverse writer emits in the opposite order to the forward writer, so unknown fields
            // come first here and field 1 last.
            override fun g(writer: l_2, value: ApiKey) {
                writer.g(value.a())
                ProtoAdapter.x.j(writer, 2, value.region)
                ProtoAdapter.x.j(writer, 1, value.authenticationKey)
            }

            // Encoded size must match what both writers produce: unknown bytes plus each present
            // field.
            override fun k(value: ApiKey) = value.a().R() +
                        ProtoAdapter.x.l(1, value.authenticationKey) +
                        ProtoAdapter.x.l(2, value.region)
            
        }
    }

    /**
     * Equality includes unknown fields, so two keys with the same values but different extra bytes
     * are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is ApiKey) return false
        if (a() != other.a()) return false
        if (authenticationKey != other.authenticationKey) return false
        if (region != other.region) return false
        return true
    }

    /**
     * The hash is cached in f; zero means "not yet computed", so a real hash of zero is recomputed
     * on every call.
     */
    override fun hashCode(): Int {
        var result = this.f
        if (result == 0) {
            result = a().hashCode()
            result = result * 37 + authenticationKey.hashCode()
            result = result * 37 + (region?.hashCode() ?: 0)
            this.f = result
        }
        return result
    }

    override fun toString(): String {
        val str = ArrayList<String>()
        // The key text is passed through the shared formatting helper before it goes into the
        // string.
        str.add("authenticationKey=${lj.b_2.e(authenticationKey)}")
        // Region appears only when it is set.
        region?.let { str.add("region=${lj.b_2.e(it)}") }
        return str.joinToString(", ", "ApiKey{", "}") 
    }

}
