/*
 * Holds the settings for one kind of upload and gives them value semantics. The companion
 * SERIALIZER writes each field under its own key, storing the upload type as its Int value and the
 * collected-data set and realtime settings as nested entries. Read rebuilds the object and
 * requires a base URL, a data set and an upload type that fromValue recognises. Equality, hashing
 * and the string form all cover the same eight fields in declaration order.
 */
package app.collector.config2

import android.os.PersistableBundle
import app.model.UploadConfig.UploadType
import app.coroutine.BundleSerializable
import app.coroutine.BundleSerializer
import app.coroutine.getBundleSerializable
import app.coroutine.putBundleSerializable

class UploadConfig(
    val configurationVersion: String?,
    val baseUrl: String,
    val dataToCollect: DataToCollect,
    val timeoutMillis: Long,
    val maxPayloadSize: Int,
    val throttleMillis: Long,
    val uploadType: UploadType,
    val realtimeUploadConfig: RealtimeUploadConfig?,
) : BundleSerializable<UploadConfig> {
    /**
     * Shares the companion's single SERIALIZER, and bundler returns it.
     */
    @JvmField
    val serializer = SERIALIZER

    override val bundler get() = serializer

    companion object {
        @JvmField
        val SERIALIZER: BundleSerializer<UploadConfig> = object : BundleSerializer<UploadConfig> {
            override fun write(bundle: PersistableBundle, obj: UploadConfig) {
                // The version is nullable, and putString accepts null, so read takes getString's
                // result as is without a !! check.
                bundle.putString("zKt4GHaPIl", obj.configurationVersion)
                bundle.putString("RJ4clj84bK", obj.baseUrl)
                bundle.putBundleSerializable("Yfa9MxdsmB", obj.dataToCollect)
                // The timeout uses the same key string as the timeouts in the other configs of
                // this package.
                bundle.putLong("OsEPsa2rpc", obj.timeoutMillis)
                bundle.putInt("a1Q3RmAc6p", obj.maxPayloadSize)
                bundle.putLong("KcksN2QrdE", obj.throttleMillis)
                // The upload type is stored as its Int value, and read maps it back through
                // UploadType.fromValue.
                bundle.putInt("rp5DljacHe", obj.uploadType.value)
                bundle.putBundleSerializable("so3nn5OvMZ", obj.realtimeUploadConfig)
            }

            // A missing base URL comes back null from getString, which makes the !! throw. An Int
            // that fromValue does not map gives null, which also throws. Missing numeric keys read
            // as 0, so an absent payload size becomes 0 and an absent throttle becomes 0L.
            override fun read(bundle: PersistableBundle): UploadConfig {
                return UploadConfig(
                    configurationVersion = bundle.getString("zKt4GHaPIl"),
                    baseUrl = bundle.getString("RJ4clj84bK")!!,
                    dataToCollect = bundle.getBundleSerializable("Yfa9MxdsmB", DataToCollect.CODEC)!!,
                    timeoutMillis = bundle.getLong("OsEPsa2rpc"),
                    maxPayloadSize = bundle.getInt("a1Q3RmAc6p"),
                    throttleMillis = bundle.getLong("KcksN2QrdE"),
                    uploadType = UploadType.fromValue(bundle.getInt("rp5DljacHe"))!!,
                    realtimeUploadConfig = bundle.getBundleSerializable("so3nn5OvMZ", RealtimeUploadConfig.SERIALIZER)
                )
            }
        }
    }

    override fun toString() =
        "UploadConfig(configurationVersion=${this.configurationVersion}, baseUrl=${this.baseUrl}, dataToCollect=${this.dataToCollect}, timeoutMillis=${this.timeoutMillis}, maxPayloadSize=${this.maxPayloadSize}, throttleMillis=$throttleMillis, uploadType=${this.uploadType}, realtimeUploadConfig=${this.realtimeUploadConfig})"

    /**
     * Combines the fields with the usual multiply-by-31 scheme, and the Int arithmetic wraps on
     * overflow. The nullable version and realtime settings hash to 0 when null through Kotlin's
     * nullable hashCode. maxPayloadSize is added as is because an Int's hash is its own value. The
     * Long fields fold their upper and lower halves.
     */
    override fun hashCode(): Int {
        var result = configurationVersion.hashCode()
        result = 31 * result + (baseUrl.hashCode())
        result = 31 * result + (dataToCollect.hashCode())
        result = 31 * result + (timeoutMillis.hashCode())
        result = 31 * result + (maxPayloadSize)
        result = 31 * result + (throttleMillis.hashCode())
        result = 31 * result + (uploadType.hashCode())
        result = 31 * result + (realtimeUploadConfig.hashCode())
        return result
    }

    /**
     * Checks the same eight fields that hashCode uses, returning false at the first mismatch.
     * Nested values are compared with !=, so DataToCollect and RealtimeUploadConfig are compared
     * by their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is UploadConfig) {
            return false
        }

        if (configurationVersion != other.configurationVersion) {
            return false
        }

        if (baseUrl != other.baseUrl) {
            return false
        }

        if (dataToCollect != other.dataToCollect) {
            return false
        }

        if (timeoutMillis != other.timeoutMillis) {
            return false
        }

        if (maxPayloadSize != other.maxPayloadSize) {
            return false
        }

        if (throttleMillis != other.throttleMillis) {
            return false
        }

        if (uploadType != other.uploadType) {
            return false
        }

        if (realtimeUploadConfig != other.realtimeUploadConfig) {
            return false
        }

        return true
    }
}
