/*
 * Builds a collector UploadConfig from a model upload section plus the shared PartialRemoteConfig.
 * Four fields are required, and the result is null if any of them is missing.
 */
package app.collector.config

import app.collector.config2.RealtimeUploadConfig
import app.collector.config2.UploadConfig
import app.logging.Logger
import device.scan.RealtimeConfig
import app.model.UploadConfig as ModelUploadConfig

class UploadConfigMapper {

    /**
     * Version, base URL and data types come from the partial config. realtimeConfig only decides
     * whether a RealtimeUploadConfig is attached.
     */
    fun toUploadConfig(uploadConfig: ModelUploadConfig, partialRemoteConfig: PartialRemoteConfig, realtimeConfig: RealtimeConfig?): UploadConfig? {
        return UploadConfig(
            configurationVersion = partialRemoteConfig.name,
            baseUrl = partialRemoteConfig.baseUrl,
            dataToCollect = partialRemoteConfig.dataToCollect,
            timeoutMillis = uploadConfig.timeout_millis ?: run {
                // Fields are checked in argument order: timeout, payload size, throttle, type. The
                // first missing one returns null from the whole function, so only that field is
                // logged; if timeout and type are both missing, only timeout is reported.
                Logger.debug("Invalid UploadConfig: missing timeout_millis")
                return null
            },
            maxPayloadSize = uploadConfig.max_payload_size ?: run {
                Logger.debug("Invalid UploadConfig: missing max_payload_size")
                return null
            },
            throttleMillis = uploadConfig.throttle_millis ?: run {
                Logger.debug("Invalid UploadConfig: missing throttle_millis")
                return null
            },
            uploadType = uploadConfig.upload_type ?: run {
                Logger.debug("Invalid UploadConfig: missing upload_type")
                return null
            },
            realtimeUploadConfig = realtimeConfig?.let { RealtimeUploadConfig(maxSampleAgeMillis = it.max_sample_age_millis) },
        )
    }
}
