/*
 * Round-trips the two scheduling fields and the common collection settings through a
 * PersistableBundle with the companion SERIALIZER. The write and read methods must name the same
 * key for each field. The common fields use the same key strings as the other collection configs
 * in this package, and the period key matches the one used by ScheduledUpload and
 * TimedCollectionConfig.
 */
package app.collector.config2

import android.os.PersistableBundle
import app.coroutine.BundleSerializable
import app.coroutine.BundleSerializer
import app.coroutine.getBundleSerializable
import app.coroutine.putBundleSerializable

/**
 * Collection config with a period and an on/off flag; data-store limits and upload settings
 * are optional.
 */
class PeriodicCollectionConfig(
    val periodMillis: Long,
    val enabled: Boolean,
    private val dataCollection: DataCollectionConfig2,
    private val timeoutMillis: Long,
    private val dataStoreLimits: DataStoreLimitsConfig?,
    private val uploadConfig: UploadConfig?,
) : CollectionConfig, BundleSerializable<PeriodicCollectionConfig> {
    /**
     * Shares the companion's single SERIALIZER, and bundler returns this same object.
     */
    @JvmField
    val serializer = SERIALIZER

    override fun getDataCollection(): DataCollectionConfig2 = dataCollection
    override fun getDataStoreLimits(): DataStoreLimitsConfig? = dataStoreLimits
    override val bundler get() = serializer
    override fun getTimeoutMillis(): Long = timeoutMillis
    override fun getUploadConfig(): UploadConfig? = uploadConfig

    companion object {
        @JvmField
        val SERIALIZER: BundleSerializer<PeriodicCollectionConfig> = object : BundleSerializer<PeriodicCollectionConfig> {
            override fun write(bundle: PersistableBundle, obj: PeriodicCollectionConfig) {
                bundle.putLong("PiCLT6M0iN", obj.periodMillis)
                // A PersistableBundle can store the flag as an Int, and read decodes it by testing
                // for nonzero.
                bundle.putInt("PTTfqg6e2u", if (obj.enabled) 1 else 0)
                bundle.putBundleSerializable("sir6R0RD04", obj.dataCollection)
                bundle.putLong("OsEPsa2rpc", obj.timeoutMillis)
                bundle.putBundleSerializable("in74A2jnv8", obj.dataStoreLimits)
                bundle.putBundleSerializable("0ke7S0VsTd", obj.uploadConfig)
            }

            // Read treats any nonzero flag as enabled, so 1 gives true and a missing key reads as
            // 0, which gives false. A missing period or timeout becomes 0. A null data-collection
            // lookup makes the !! throw, while the store limits and upload settings stay nullable.
            override fun read(bundle: PersistableBundle): PeriodicCollectionConfig {
                return PeriodicCollectionConfig(
                    periodMillis = bundle.getLong("PiCLT6M0iN"),
                    enabled = bundle.getInt("PTTfqg6e2u") != 0,
                    dataCollection = bundle.getBundleSerializable("sir6R0RD04", DataCollectionConfig2.CODEC)!!,
                    timeoutMillis = bundle.getLong("OsEPsa2rpc"),
                    dataStoreLimits = bundle.getBundleSerializable("in74A2jnv8", DataStoreLimitsConfig.CODEC),
                    uploadConfig = bundle.getBundleSerializable("0ke7S0VsTd", UploadConfig.SERIALIZER)
                )
            }
        }
    }
}
