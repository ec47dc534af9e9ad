package app.collector.config2

/**
 * The fields every collector config carries.
 */
interface CollectionConfig {
    fun getDataCollection(): DataCollectionConfig2
    fun getDataStoreLimits(): DataStoreLimitsConfig?
    fun getTimeoutMillis(): Long
    fun getUploadConfig(): UploadConfig?
}
