package co.solretra.sdk.internal.push.token

import android.annotation.TargetApi
import android.app.job.JobParameters
import android.os.Build
import co.solretra.sdk.exceptions.ConfigUnavailableException
import common.BaseSdkJobService
import dataupload.DataUploadTask
import dataupload.DeviceScanFactory
import dataupload.UploadDependencies
import dataupload.UploadPipeline
import diagnostics.BackgroundLocationPermissionChecker
import diagnostics.DeviceInfoProvider
import diagnostics.DiagnosticsContext
import diagnostics.PermissionContext
import diagnostics.PermissionProvider
import eventstore.EventEncoder
import app.solretra.injection.ServiceLocator
import app.logging.Logger
import pushtoken.PushTokenRegistrator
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
     * onError.
     */
    @Throws(ConfigUnavailableException::class)
    override suspend fun doWork(parameters: JobParameters) {
        // Every dependency is built fresh on each job run from the locator; nothing is cached
        // across runs.
        val serviceLocator: ServiceLocator = ServiceLocator.instance
        val configService = serviceLocator.container().registry.get(ConfigService::class.java)
        val configStore = serviceLocator.configStore()
        val deviceIdentifiers = serviceLocator.deviceIdentifiers()

        // The same config provider wiring is repeated in the receivers; a change to its
        // constructor must be made in each place.
        val configRequestParamsProvider = ConfigRequestParamsProvider(
            deviceIdentifiers = deviceIdentifiers,
            diagnosticsContext = DeviceInfoProvider(),
            plugins = ServiceLocator.installedPlugins
        )

        val baseUrl = serviceLocator.apiConfig().baseUrl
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
                    serviceLocator.sqliteOpenHelper(),
                    SerializerAdapter(EventEncoder())
                ),
                ClockProvider()
            ),
            serviceLocator.eventStore(),
            DeviceScanFactory(
                serviceLocator.deviceIdProvider(),
                DiagnosticsContext(
                    serviceLocator.sdkStateStore(),
                    DeviceInfoProvider(),
                    PermissionContext(
                        AppInfoReader(serviceLocator.application()),
                        PermissionProvider(
                            RequestedPermissionReader(serviceLocator.application()),
                            PermissionChecker(serviceLocator.application())
                        ),
                        BackgroundLocationPermissionChecker(
                            AppInfoReader(serviceLocator.application()),
                            PermissionChecker(serviceLocator.application())
                        )
                    )
                )
            ),
            serviceLocator.container().registry.get(UploadDependencies::class.java)
        )

        // Registration needs remote config; when it is unavailable this throws
        // ConfigUnavailableException and onError handles it.
        PushTokenRegistrator(
            configProvider,
            dataUploadTask
        ).register()
    }

    /**
     * Missing config is logged as a warning instead of going through the base error path.
     */
    override fun onError(e: Exception) {
        when (e) {
            is ConfigUnavailableException -> {
                Logger.instance.warn("Push token registration can't be performed now, because config is not available.")
            }
            else -> super.onError(e)
        }
    }
}
