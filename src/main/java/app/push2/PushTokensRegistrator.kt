package app.push2

import app.collector.config2.UploadConfig
import app.config.RemoteConfigProvider
import co.solretra.sdk.errors.RemoteConfigUnavailableException
import dataupload.executeDataUpload
import dataupload.DataUploadTask
import tasks.TaskRunner

class PushTokensRegistrator(
    val remoteConfigProvider: RemoteConfigProvider,
    val dataUploadTask: DataUploadTask,
) {
    suspend fun registerPushTokens() {
        // Without remote config there is no configuration version or base URL, so this fails
        // before any upload.
        val remoteConfig = remoteConfigProvider.getRemoteConfig() ?: throw RemoteConfigUnavailableException()

        // Timeout, payload size and throttle are fixed; only configuration version, base URL and
        // data set come from remote config.
        val config = UploadConfig(
            configurationVersion = remoteConfig.name,
            baseUrl = remoteConfig.baseUrl,
            dataToCollect = remoteConfig.dataToCollect,
            timeoutMillis = 10000L,
            maxPayloadSize = 102400,
            throttleMillis = 0L,
            uploadType = app.model.UploadConfig.UploadType.ALWAYS,
            realtimeUploadConfig = null,
        )

        // The runner uses the same timeout value.
        TaskRunner.run(
            config.timeoutMillis,
            "Data upload",
        ) { executeDataUpload(dataUploadTask, true, config) }
    }
}
