/*
 * Holds the settings for a periodic collection run (the period between collections, a polling
 * divider, a timeout, what to collect, and optional data store limits and upload settings) and
 * lets them round-trip through a PersistableBundle. CODEC.write stores each field under its own
 * key and hands the nested configs to putBundleSerializable. CODEC.read rebuilds the object from
 * the same keys, passing each nested config's own serializer. bundler returns CODEC, so generic
 * BundleSerializable code can find the serializer from an instance. equals and hashCode give value
 * semantics over all six fields.
 */
package app.collector.config2

import android.os.PersistableBundle
import app.coroutine.BundleSerializable
import app.coroutine.BundleSerializer
import app.coroutine.getBundleSerializable
import app.coroutine.putBundleSerializable

/**
 * @param periodMillis period between data collections
 * @param pollingPeriodDivider divider applied to [periodMillis] for polling
 * @param timeoutMillis timeout in milliseconds
 * @param dataCollection data collection configuration
 * @param dataStoreLimits limits of the internal data store
 * @param upload upload configuration, if any
 */
class CollectorTimerConfig(
    val periodMillis: Long,
    val pollingPeriodDivider: Int,
    private val dataCollection: DataCollectionConfig2,
    private val timeoutMillis: Long,
    private val dataStoreLimits: DataStoreLimitsConfig?,
    private val upload: UploadConfig?,
) : CollectionConfig, BundleSerializable<CollectorTimerConfig> {
    /**
     * These overrides expose the private constructor values through the CollectionConfig
     * interface, while periodMillis and pollingPeriodDivider stay public properties of their own.
     */
    override fun getDataCollection(): DataCollectionConfig2 = dataCollection
    override fun getDataStoreLimits(): DataStoreLimitsConfig? = dataStoreLimits
    override fun getTimeoutMillis(): Long = timeoutMillis
    override fun getUploadConfig(): UploadConfig? = upload

    /**
     * Returns the shared companion CODEC on every call, so serializing any instance goes through
     * the same write and read pair below.
     */
    override val bundler: BundleSerializer<out CollectorTimerConfig>
        get() = CODEC

    /**
     * Two configs are equal only when every field matches, nested configs included, which relies
     * on those nested types defining their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CollectorTimerConfig) return false

        if (periodMillis != other.periodMillis) return false
        if (pollingPeriodDivider != other.pollingPeriodDivider) return false
        if (dataCollection != other.dataCollection) return false
        if (timeoutMillis != other.timeoutMillis) return false
        if (dataStoreLimits != other.dataStoreLimits) return false
        if (upload != other.upload) return false

        return true
    }

    /**
     * Folds the same six fields that equals compares, using the usual multiplier of 31, with a
     * null optional config contributing 0, so equal configs always hash alike.
     */
    override fun hashCode(): Int {
        var result = periodMillis.hashCode()
        result = 31 * result + pollingPeriodDivider
        result = 31 * result + dataCollection.hashCode()
        result = 31 * result + timeoutMillis.hashCode()
        result = 31 * result + (dataStoreLimits?.hashCode() ?: 0)
        result = 31 * result + (upload?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CollectorTimerConfig(" +
                "periodMillis=$periodMillis, " +
                "pollingPeriodDivider=$pollingPeriodDivider, " +
                "dataCollection=$dataCollection, " +
                "timeoutMillis=$timeoutMillis, " +
                "dataStoreLimits=$dataStoreLimits, " +
                "upload=$upload" +
                ")"
    }

    companion object {
        /**
         * Each field's key must be the same constant in write and read; renaming one makes bundles
         * written earlier read that field as missing.
         */
        private const val PERIOD_MILLIS_KEY = "PiCLT6M0iN"
        private const val POLL_PERIOD_DIVIDER_KEY = "nSse6X4Lms"
        private const val DATA_COLLECTION_CONFIG_KEY = "sir6R0RD04"
        private const val TIMEOUT_CONFIG_KEY = "OsEPsa2rpc"
        private const val DATA_STORE_CONFIG_KEY = "in74A2jnv8"
        private const val UPLOAD_CONFIG_KEY = "0ke7S0VsTd"

        val CODEC = object : BundleSerializer<CollectorTimerConfig> {
            override fun write(bundle: PersistableBundle, item: CollectorTimerConfig) {
                bundle.putLong(PERIOD_MILLIS_KEY, item.periodMillis)
                bundle.putInt(POLL_PERIOD_DIVIDER_KEY, item.pollingPeriodDivider)
                // The nullable dataStoreLimits and upload are passed straight to
                // putBundleSerializable, and read treats the matching results as nullable.
                bundle.putBundleSerializable(
                    DATA_COLLECTION_CONFIG_KEY,
                    item.dataCollection
                )
                bundle.putLong(TIMEOUT_CONFIG_KEY, item.timeoutMillis)
                bundle.putBundleSerializable(
                    DATA_STORE_CONFIG_KEY,
                    item.dataStoreLimits
                )
                bundle.putBundleSerializable(
                    UPLOAD_CONFIG_KEY,
                    item.upload
                )
            }

            override fun read(bundle: PersistableBundle): CollectorTimerConfig {
                // getLong and getInt return 0 for a missing key, so a bundle lacking these entries
                // yields a period, divider or timeout of 0 rather than an error.
                val period = bundle.getLong(PERIOD_MILLIS_KEY)
                val divider = bundle.getInt(POLL_PERIOD_DIVIDER_KEY)
                // dataCollection is the one required nested config: if getBundleSerializable
                // returns null here, the !! throws NullPointerException, while the two optional
                // configs below simply stay null.
                val dataCollection =
                    bundle.getBundleSerializable(DATA_COLLECTION_CONFIG_KEY, DataCollectionConfig2.CODEC)!!
                val timeout = bundle.getLong(TIMEOUT_CONFIG_KEY)
                val dataStoreLimitsConfig = bundle.getBundleSerializable(DATA_STORE_CONFIG_KEY, DataStoreLimitsConfig.CODEC)
                val uploadConfig = bundle.getBundleSerializable(UPLOAD_CONFIG_KEY, UploadConfig.SERIALIZER)
                return CollectorTimerConfig(
                    periodMillis = period,
                    pollingPeriodDivider = divider,
                    dataCollection = dataCollection,
                    timeoutMillis = timeout,
                    dataStoreLimits = dataStoreLimitsConfig,
                    upload = uploadConfig
                )
            }
        }
    }
}
