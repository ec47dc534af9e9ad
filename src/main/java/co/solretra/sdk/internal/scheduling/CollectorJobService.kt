/*
 * Runs the collector job by building a RemoteConfigProvider from services taken from
 * ServiceLocator and reading the collector job section of the remote config. It then passes that
 * section to the collect-and-upload task. If the config, or any section on the way to it, is
 * absent, it logs an error and returns without running the task.
 */
package co.solretra.sdk.internal.scheduling

import android.annotation.TargetApi
import android.app.job.JobParameters
import android.os.Build
import app.coroutine.BaseSdkJobService
import app.config.ConfigRequestParamsProvider
import app.config.ConfigService
import app.config.RemoteConfigProvider
import app.solretra.injection.ServiceLocator
import app.logging.Logger
import diagnostics.DeviceInfoProvider

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
internal class CollectorJobService : BaseSdkJobService() {

    /**
     * Every dependency is looked up again on each call rather than kept in fields.
     */
    override suspend fun doJob(parameters: JobParameters) {
        val configService =
            ServiceLocator.networking().retrofitService.create(ConfigService::class.java)
        val configStore = ServiceLocator.configStore()
        val deviceIdentifiers = ServiceLocator.deviceIdentifiers()
        val deviceInfo = DeviceInfoProvider()
        val installedPlugins = ServiceLocator.installedPlugins
        val baseUrl = ServiceLocator.sdkSettings.baseUrl
        val provider =
            RemoteConfigProvider(
                configService,
                configStore,
                ConfigRequestParamsProvider(
                    deviceIdentifiers,
                    deviceInfo,
                    installedPlugins
                ), baseUrl
            )
        val remote = provider.getRemoteConfig()
        // Null if any link is missing: no remote config, no scheduling section, or no collector
        // job config.
        val config = remote?.scheduling?.collectorJob
        if (config == null) {
            // No configuration yet.
            Logger.error("Collector job started but config not found")
            return
        }

        // The task is fetched only after a config exists, so the early return never touches it.
        val task = ServiceLocator.collectAndUploadTask()
        task.execute(config)
    }
}
