package co.solretra.sdk.internal.config

import android.app.job.JobParameters
import app.config.ConfigRequestParamsProvider
import app.config.ConfigService
import app.config.RemoteConfigProvider
import diagnostics.DeviceInfoProvider
import app.solretra.injection.ServiceLocator
import jobs.BaseSdkJobService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoteConfigRefreshService : BaseSdkJobService() {

    /**
     * Fetches a fresh config, stores it, then applies it; any fetch failure ends the job without
     * touching the active config.
     */
    override suspend fun doWork(parameters: JobParameters) {
        val configPlugin = ServiceLocator
            .pluginManager()
            .registry
            .getPlugin(ConfigService::class.java)
        val configStore = ServiceLocator.configStore()
        val provider = RemoteConfigProvider(
            configPlugin = configPlugin,
            requestParamsProvider = ConfigRequestParamsProvider(
                deviceIdentifiers = ServiceLocator.deviceIdentifiers(),
                deviceInfoProvider = DeviceInfoProvider(),
                installedPlugins = ServiceLocator.installedPlugins,
            ),
            sdkVersion = ServiceLocator.sdkInfo().version,
            configStore = configStore,
        )
        // Returns null when no new config could be fetched, so the stored and applied config stay
        // as they were.
        val remoteConfig = provider.getAndStoreNewConfig()
        if (remoteConfig == null) {
            return
        }
        // The new configuration is applied on the main thread
        withContext(Dispatchers.Main) {
            // Applied only after it has been stored, so a crash here still leaves the new config
            // for the next start.
            ServiceLocator.configApplier().applyConfiguration(remoteConfig)
        }
    }
}
