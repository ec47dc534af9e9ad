/*
 * Writes the provider settings and the common collection settings into a PersistableBundle and
 * rebuilds them from one, through the companion SERIALIZER. The write method stores seven entries
 * under fixed keys. Read restores them in constructor order, with the provider name and the
 * data-collection entry required and the store limits and upload settings optional. The instance's
 * serializer field and bundler both return that one companion object.
 */
package app.collector.config2

import android.os.PersistableBundle
import app.coroutine.BundleSerializable
import app.coroutine.BundleSerializer
import app.coroutine.getBundleSerializable
import app.coroutine.putBundleSerializable

/**
 * Provider-based collection config carrying a provider name, sample interval and minimum distance.
 */
class ProviderCollectionConfig(
    val providerName: String,
    val sampleIntervalMillis: Long,
    val minDistanceMeters: Float,
    private val dataCollection: DataCollectionConfig2,
    private val timeoutMillis: Long,
    private val dataStoreLimits: DataStoreLimitsConfig?,
    private val uploadConfig: UploadConfig?,
) : CollectionConfig, BundleSerializable<ProviderCollectionConfig> {
    @JvmField
    val serializer = SERIALIZER

    override fun getDataCollection(): DataCollectionConfig2 = dataCollection
    override fun getDataStoreLimits(): DataStoreLimitsConfig? = dataStoreLimits
    override val bundler get() = serializer
    override fun getTimeoutMillis(): Long = timeoutMillis
    override fun getUploadConfig(): UploadConfig? = uploadConfig

    companion object {
        @JvmField
        val SERIALIZER: BundleSerializer<ProviderCollectionConfig> =
            object : BundleSerializer<ProviderCollectionConfig> {
                override fun write(bundle: PersistableBundle, obj: ProviderCollectionConfig) {
                    // This key string is also the one RequestCollectionConfig uses for its request
                    // entry.
                    bundle.putString("hL3REsunTy", obj.providerName)
                    bundle.putLong("KP0BSYDNLn", obj.sampleIntervalMillis)
                    // The bundle has no float type, so minDistanceMeters is widened to double
                    // for storage and narrowed back on read.
                    bundle.putDouble("a99W8ICdh7", obj.minDistanceMeters.toDouble())
                    bundle.putBundleSerializable("sir6R0RD04", obj.dataCollection)
                    bundle.putLong("OsEPsa2rpc", obj.timeoutMillis)
                    bundle.putBundleSerializable("in74A2jnv8", obj.dataStoreLimits)
                    bundle.putBundleSerializable("0ke7S0VsTd", obj.uploadConfig)
                }

                // getString yields null for a missing name, so the !! throws. The distance
                // round-trips exactly because every float is representable as a double, for
                // example 12.5f becomes 12.5 and then 12.5f again. A missing distance reads as 0.0
                // and becomes 0f, and a missing interval or timeout reads as 0.
                override fun read(bundle: PersistableBundle): ProviderCollectionConfig {
                    return ProviderCollectionConfig(
                        providerName = bundle.getString("hL3REsunTy")!!,
                        sampleIntervalMillis = bundle.getLong("KP0BSYDNLn"),
                        minDistanceMeters = bundle.getDouble("a99W8ICdh7").toFloat(),
                        dataCollection = bundle.getBundleSerializable("sir6R0RD04", DataCollectionConfig2.CODEC)!!,
                        timeoutMillis = bundle.getLong("OsEPsa2rpc"),
                        dataStoreLimits = bundle.getBundleSerializable("in74A2jnv8", DataStoreLimitsConfig.CODEC),
                        uploadConfig = bundle.getBundleSerializable("0ke7S0VsTd", UploadConfig.SERIALIZER)
                    )
                }
            }
    }
}
