package app.collector.config

import app.collector.config2.CollectionSettings
import app.collector.config2.DataStoreLimitsConfig
import app.collector.config2.DataToCollect

/**
 * Remote settings shared by every collector config mapped from it. dataToCollect is required,
 * while position limits and collection settings may be null.
 */
class PartialRemoteConfig(
    val name: String?,
    val baseUrl: String,
    val positionConfig: DataStoreLimitsConfig?,
    val dataToCollect: DataToCollect,
    val uploadConfig: CollectionSettings?
)
