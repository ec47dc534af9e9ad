/*
 * Carries a fused-position request together with the common collection settings and round-trips
 * both through a PersistableBundle with the companion SERIALIZER. The request goes in as a nested
 * entry through putBundleSerializable, and read decodes it with FusedPositionRequest.CODEC. The
 * rebuilt config treats the request and the data-collection entry as required and the other nested
 * settings as optional.
 */
package app.collector.config2

import android.os.PersistableBundle
import app.coroutine.BundleSerializable
import app.coroutine.BundleSerializer
import app.coroutine.getBundleSerializable
import app.coroutine.putBundleSerializable

class RequestCollectionConfig(
    val request: FusedPositionRequest,
    private val dataCollection: DataCollectionConfig2,
    private val timeoutMillis: Long,
    private val dataStoreLimits: DataStoreLimitsConfig?,
    private val uploadConfig: UploadConfig?,
) : CollectionConfig, BundleSerializable<RequestCollectionConfig> {

    @JvmField
    val serializer = SERIALIZER

    override val bundler get() = serializer
    override fun getDataCollection(): DataCollectionConfig2 = dataCollection
    override fun getDataStoreLimits(): DataStoreLimitsConfig? = dataStoreLimits
    override fun getTimeoutMillis(): Long = timeoutMillis
    override fun getUploadConfig(): UploadConfig? = uploadConfig

    companion object {
        @JvmField
        val SERIALIZER: BundleSerializer<RequestCollectionConfig> = object : BundleSerializer<RequestCollectionConfig> {
            override fun write(bundle: PersistableBundle, obj: RequestCollectionConfig) {
                // The request goes under the same key string that ProviderCollectionConfig uses
                // for its provider name.
                bundle.putBundleSerializable("hL3REsunTy", obj.request)
                bundle.putBundleSerializable("sir6R0RD04", obj.dataCollection)
                bundle.putLong("OsEPsa2rpc", obj.timeoutMillis)
                bundle.putBundleSerializable("in74A2jnv8", obj.dataStoreLimits)
                bundle.putBundleSerializable("0ke7S0VsTd", obj.uploadConfig)
            }

            // A null result for either the request or the data-collection entry makes its !! throw
            // NullPointerException. A missing timeout reads as 0 through getLong's default.
            override fun read(bundle: PersistableBundle): RequestCollectionConfig {
                return RequestCollectionConfig(
                    request = bundle.getBundleSerializable("hL3REsunTy", FusedPositionRequest.CODEC)!!,
                    dataCollection = bundle.getBundleSerializable("sir6R0RD04", DataCollectionConfig2.CODEC)!!,
                    timeoutMillis = bundle.getLong("OsEPsa2rpc"),
                    dataStoreLimits = bundle.getBundleSerializable("in74A2jnv8", DataStoreLimitsConfig.CODEC),
                    uploadConfig = bundle.getBundleSerializable("0ke7S0VsTd", UploadConfig.SERIALIZER)
                )
            }
        }
    }
}
