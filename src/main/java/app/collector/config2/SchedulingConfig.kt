package app.collector.config2

/**
 * One entry per collector; a collector that is not configured, or whose section is invalid, is null.
 */
data class SchedulingConfig(
    val collectorJob: TimedCollectionConfig?,
    val collectorAlarm: PeriodicCollectionConfig?,
    val collectorTimer: CollectorTimerConfig?,
    val collectorProviderPositionUpdate: ProviderCollectionConfig?,
    val collectorGmsFusedPositionUpdate: RequestCollectionConfig?,
    val collectorHmsFusedPositionUpdate: RequestCollectionConfig?,
    val collectorGeofenceEvent: DataCollectionConfig?,
    val collectorAppEvent: DataCollectionConfig?,
    val collectorPassiveWifiScan: BasicCollectionConfig?,
)
