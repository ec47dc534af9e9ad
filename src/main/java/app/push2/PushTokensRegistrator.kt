package app.push2

import app.collector.config2.UploadConfig
import app.config.RemoteConfigProvider
import co.solretra.sdk.errors.RemoteConfigUnavailableException
import dataupload.DataUploadExecution
import dataupload.DataUploadTask
import tasks.TaskRunner

class PushTokensRegistrator(
    val remoteConfigProvider: RemoteConfigProvider,
    val dataUploadTask: DataUploadTask,
) {
    suspend fun registerPushTokens() {
        // Without remote config there is no app id or base URL, so this fails before any upload.
        val remoteConfig = remoteConfigProvider.getRemoteConfig() ?: throw RemoteConfigUnavailableException()

        // Interval, bundle size and delay are fixed; only app id, base URL and data set come from
        // remote config.
        val config = UploadConfig(
            appId = remoteConfig.appId,
            baseUrl = remoteConfig.baseUrl,
            dataToCollect = remoteConfig.dataToCollect,
            uploadInterval = 10000L,
            maxBundleSize = 102400,
            uploadDelay = 0L,
            type = app.model.UploadConfig.UploadType.ALWAYS,
        )

        // The runner uses the same interval value.
        TaskRunner.run(
            config.uploadInterval,
            "Data upload",
            DataUploadExecution(dataUploadTask, true, config),
        )
    }
}
