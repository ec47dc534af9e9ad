/*
 * Runs a remote-config refresh as a job. It builds a RemoteConfigProvider from ServiceLocator
 * services, asks it to fetch and store a new config, and applies the result only when one comes
 * back. The fetch and store run first on the job's coroutine context, and only then does the code
 * switch to Main for the apply step.
 */
package co.solretra.sdk.internal.config

import android.app.job.JobParameters
import app.config.ConfigRequestParamsProvider
import app.config.ConfigService
import app.config.RemoteConfigProvider
import diagnostics.DeviceInfoProvider
import app.solretra.injection.ServiceLocator
import app.coroutine.BaseSdkJobService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoteConfigRefreshService : BaseSdkJobService() {

    override suspend fun doJob(params: JobParameters) {
        // Each run creates a fresh ConfigService proxy from the shared Retrofit instance.
        val configService = ServiceLocator
            .networking()
            .retrofitService
            .create(ConfigService::class.java)
        val configStore = ServiceLocator.configStore()
        val provider = RemoteConfigProvider(
            networkService = configService,
            configRequestParamsProvider = ConfigRequestParamsProvider(
                installationIdProvider = ServiceLocator.deviceIdentifiers(),
                androidDeviceProvider = DeviceInfoProvider(),
                installedPlugins = ServiceLocator.installedPlugins,
            ),
            initialBaseUrl = ServiceLocator.sdkSettings.baseUrl,
            configStore = configStore,
        )
        val remoteConfig = provider.getAndStoreNewConfig()
        // A null result means there is no config to apply, so the job returns without calling the
        // applier.
        if (remoteConfig == null) {
            return
        }
        // The new configuration is applied on the main thread
        withContext(Dispatchers.Main) {
            ServiceLocator.configApplier().applyConfiguration(remoteConfig)
        }
    }
}
