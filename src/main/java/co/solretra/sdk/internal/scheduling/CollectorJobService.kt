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

/**
 * Job services rely on the JobScheduler API, which starts at API 21 (Lollipop).
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
internal class CollectorJobService : BaseSdkJobService() {

    override suspend fun doJob(parameters: JobParameters) {
        // The cast throws if the registry returns null or another type, so the job fails before
        // any config is fetched.
        val configService =
            ServiceLocator.container.registry.resolve(ConfigService::class.java) as ConfigService
        val configStore = ServiceLocator.configStore
        val deviceIdentifiers = ServiceLocator.deviceIdentifiers
        val deviceInfo = DeviceInfoProvider()
        val installedPlugins = ServiceLocator.installedPlugins
        val appId = ServiceLocator.appInfo.appId
        val provider =
            RemoteConfigProvider(
                configService,
                configStore,
                ConfigRequestParamsProvider(
                    deviceIdentifiers,
                    deviceInfo,
                    installedPlugins
                ), appId
            )
        val remote = provider.getRemoteConfig()
        // Null if any link is missing: no remote config, no send policy, or no timed collection
        // config.
        val config = remote?.sendPolicy?.timedCollectionConfig
        if (config == null) {
            // No configuration yet.
            Logger.instance.error("Collector job started but config not found")
            return
        }

        // Reached only with a non-null config; the task runs once per job invocation.
        val task = ServiceLocator.collectAndUploadTask
        task.execute(config)
    }
}
