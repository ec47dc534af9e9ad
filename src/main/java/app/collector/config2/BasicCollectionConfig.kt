/*
 * Holds the four common collection settings and hands them back unchanged through the
 * CollectionConfig getters. Unlike the other collection configs in this package, it has no bundle
 * serializer of its own.
 */
package app.collector.config2

class BasicCollectionConfig(
    private val dataCollection: DataCollectionConfig2,
    private val timeoutMillis: Long,
    private val dataStoreLimits: DataStoreLimitsConfig?,
    private val uploadConfig: UploadConfig?,
) : CollectionConfig {
    override fun getDataCollection(): DataCollectionConfig2 = dataCollection
    override fun getDataStoreLimits(): DataStoreLimitsConfig? = dataStoreLimits
    override fun getTimeoutMillis(): Long = timeoutMillis
    override fun getUploadConfig(): UploadConfig? = uploadConfig
}
