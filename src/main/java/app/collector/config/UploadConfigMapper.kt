package app.collector.config

import app.collector.config2.RealtimeUploadConfig
import app.collector.config2.UploadConfig
import app.logging.Logger
import device.scan.RealtimeConfig

/**
 * Builds per-collector upload settings, taking name, base URL and data-to-collect from the shared
 * partial config.
 */
class UploadConfigMapper {

    /**
     * Returns null if any of timeout_millis, max_payload_size, throttle_millis or upload_type is
     * missing. realtimeConfig is optional and only supplies maxDataAgeMillis.
     */
    fun toUploadConfig(uploadConfig: ModelUploadConfig, partialRemoteConfig: PartialRemoteConfig, realtimeConfig: RealtimeConfig?): UploadConfig? {
        return UploadConfig(
            name = partialRemoteConfig.name,
            baseUrl = partialRemoteConfig.baseUrl,
            dataToCollect = partialRemoteConfig.dataToCollect,
            timeoutMillis = uploadConfig.timeoutMillis ?: run {
                Logger.d("Invalid UploadConfig: missing timeout_millis")
                return null
            },
            maxPayloadSize = uploadConfig.maxPayloadSize ?: run {
                Logger.d("Invalid UploadConfig: missing max_payload_size")
                return null
            },
            cacheThrottleMillis = uploadConfig.throttleMillis ?: run {
                Logger.d("Invalid UploadConfig: missing throttle_millis")
                return null
            },
            uploadType = uploadConfig.uploadType ?: run {
                Logger.d("Invalid UploadConfig: missing upload_type")
                return null
            },
            realtimeConfig = realtimeConfig?.let { RealtimeUploadConfig(maxDataAgeMillis = it.maxSampleAgeMillis) },
        )
    }
}
