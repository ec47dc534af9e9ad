/*
 * Keeps the four common collection settings and converts them to and from a PersistableBundle. The
 * companion SERIALIZER does all the work: write puts each field under a fixed key, with nested
 * configs going through putBundleSerializable, and read rebuilds an instance from the same keys
 * using the nested types' codecs. Every instance exposes that one shared serializer through both
 * its serializer field and bundler.
 */
package app.collector.config2

import android.os.PersistableBundle
import app.coroutine.BundleSerializable
import app.coroutine.BundleSerializer
import app.coroutine.getBundleSerializable
import app.coroutine.putBundleSerializable

class DataCollectionConfig(
    private val dataCollection: DataCollectionConfig2,
    private val timeoutMillis: Long,
    private val dataStoreLimits: DataStoreLimitsConfig?,
    private val uploadConfig: UploadConfig?,
) : CollectionConfig, BundleSerializable<DataCollectionConfig> {
    @JvmField
    val serializer = SERIALIZER

    override fun getDataCollection(): DataCollectionConfig2 = dataCollection
    override fun getDataStoreLimits(): DataStoreLimitsConfig? = dataStoreLimits
    override val bundler get() = serializer
    override fun getTimeoutMillis(): Long = timeoutMillis
    override fun getUploadConfig(): UploadConfig? = uploadConfig

    companion object {
        @JvmField
        val SERIALIZER: BundleSerializer<DataCollectionConfig> = object : BundleSerializer<DataCollectionConfig> {
            override fun write(bundle: PersistableBundle, obj: DataCollectionConfig) {
                bundle.putBundleSerializable("sir6R0RD04", obj.dataCollection)
                bundle.putLong("OsEPsa2rpc", obj.timeoutMillis)
                bundle.putBundleSerializable("in74A2jnv8", obj.dataStoreLimits)
                bundle.putBundleSerializable("0ke7S0VsTd", obj.uploadConfig)
            }

            // The data-collection entry is required, so a null lookup makes the !! throw
            // NullPointerException. A missing timeout reads back as 0 because getLong defaults to
            // 0, while the store limits and upload settings may come back null.
            override fun read(bundle: PersistableBundle): DataCollectionConfig {
                return DataCollectionConfig(
                    dataCollection = bundle.getBundleSerializable("sir6R0RD04", DataCollectionConfig2.CODEC)!!,
                    timeoutMillis = bundle.getLong("OsEPsa2rpc"),
                    dataStoreLimits = bundle.getBundleSerializable("in74A2jnv8", DataStoreLimitsConfig.CODEC),
                    uploadConfig = bundle.getBundleSerializable("0ke7S0VsTd", UploadConfig.SERIALIZER)
                )
            }
        }
    }
}
