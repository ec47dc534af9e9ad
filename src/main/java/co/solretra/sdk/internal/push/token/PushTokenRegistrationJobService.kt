package co.solretra.sdk.internal.push.token

import android.annotation.TargetApi
import android.app.job.JobParameters
import android.os.Build
import co.solretra.sdk.errors.RemoteConfigUnavailableException
import app.coroutine.BaseSdkJobService
import dataupload.DataUploadTask
import dataupload.DeviceScanFactory
import dataupload.UploadDependencies
import dataupload.UploadPipeline
import diagnostics.BackgroundLocationPermissionChecker
import diagnostics.DeviceInfoProvider
import diagnostics.DiagnosticsContext
import diagnostics.PermissionContext
import diagnostics.PermissionProvider
import app.sync.EventEncoder
import app.solretra.injection.ServiceLocator
import app.logging.Logger
import app.push2.PushTokensRegistrator
import app.config.ConfigRequestParamsProvider
import app.config.ConfigService
import app.config.RemoteConfigProvider
import app.storage.DatabaseHolder
import app.storage.SerializerAdapter
import sysinfo.AppInfoReader
import sysinfo.ClockProvider
import sysinfo.PermissionChecker
import sysinfo.RequestedPermissionReader

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
internal class PushTokenRegistrationJobService : BaseSdkJobService() {
    /**
     * Declared so callers see that missing config is an expected outcome, handled quietly in
     * reportError.
     */
    @Throws(RemoteConfigUnavailableException::class)
    override suspend fun doJob(params: JobParameters) {
        // Every dependency is built fresh on each job run from the locator; nothing is cached
        // across runs.
        val configService = ServiceLocator.networking().retrofitService.create(ConfigService::class.java)
        val configStore = ServiceLocator.configStore()
        val deviceIdentifiers = ServiceLocator.deviceIdentifiers()

        // The same config provider wiring is repeated in the receivers; a change to its
        // constructor must be made in each place.
        val configRequestParamsProvider = ConfigRequestParamsProvider(
            installationIdProvider = deviceIdentifiers,
            androidDeviceProvider = DeviceInfoProvider(),
            installedPlugins = ServiceLocator.installedPlugins
        )

        val baseUrl = ServiceLocator.sdkSettings.baseUrl
        val configProvider = RemoteConfigProvider(
            configService,
            configStore,
            configRequestParamsProvider,
            baseUrl
        )

        // The upload task carries its own database, event store and device scan wiring so
        // registration can upload without other collection state.
        val dataUploadTask = DataUploadTask(
            UploadPipeline(
                DatabaseHolder(
                    ServiceLocator.databaseHelper(),
                    SerializerAdapter(EventEncoder())
                ),
                ClockProvider()
            ),
            ServiceLocator.eventStore(),
            DeviceScanFactory(
                ServiceLocator.deviceIdProvider(),
                DiagnosticsContext(
                    ServiceLocator.sdkStateStore(),
                    DeviceInfoProvider(),
                    PermissionContext(
                        AppInfoReader(ServiceLocator.application()),
                        PermissionProvider(
                            RequestedPermissionReader(ServiceLocator.application()),
                            PermissionChecker(ServiceLocator.application())
                        ),
                        BackgroundLocationPermissionChecker(
                            AppInfoReader(ServiceLocator.application()),
                            PermissionChecker(ServiceLocator.application())
                        )
                    )
                )
            ),
            ServiceLocator.networking().retrofitService.create(UploadDependencies::class.java)
        )

        // Registration needs remote config; when it is unavailable this throws
        // RemoteConfigUnavailableException and reportError handles it.
        PushTokensRegistrator(
            configProvider,
            dataUploadTask
        ).registerPushTokens()
    }

    /**
     * Missing config is logged as a warning instead of going through the base error path.
     */
    override fun reportError(e: Exception) {
        when (e) {
            is RemoteConfigUnavailableException -> {
                Logger.warning("Push token registration can't be performed now, because config is not available.")
            }
            else -> super.reportError(e)
        }
    }
}
