package app.collector.config

import app.collector.config2.CollectionSettings
import app.collector.config2.DataStoreLimitsConfig
import app.collector.config2.DataToCollect

/**
 * Remote settings shared by every collector config mapped from it. dataToCollect is required,
 * while data-store limits and realtime settings may be null.
 */
class PartialRemoteConfig(
    val name: String?,
    val baseUrl: String,
    val dataStoreLimits: DataStoreLimitsConfig?,
    val dataToCollect: DataToCollect,
    val realtimeConfig: CollectionSettings?
)
