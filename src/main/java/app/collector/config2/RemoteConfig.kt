package app.collector.config2

/**
 * The remote configuration as the SDK uses it; a disabled configuration has no scheduling,
 * upload or areas.
 */
data class RemoteConfig(
    val name: String?,
    val baseUrl: String,
    val dataToCollect: DataToCollect,
    val configurationRefreshPeriodMillis: Long,
    val scheduling: SchedulingConfig?,
    val scheduledUpload: ScheduledUpload?,
    val areasConfig: AreasConfig?,
)
