/*
 * Runs a scheduled data upload as a job. It first reads the upload section of the remote config.
 * Only if that section exists does it build an UploadPipeline over the stored data items and a
 * DataUploadTask, then hand that section to uploadData. Every collaborator is created anew on each
 * run, mostly from ServiceLocator.
 */
package co.solretra.sdk.internal.dataupload

import android.annotation.TargetApi
import android.app.job.JobParameters
import android.os.Build.VERSION_CODES
import app.config.ConfigRequestParamsProvider
import app.config.ConfigService
import app.config.RemoteConfigProvider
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
import app.coroutine.BaseSdkJobService
import app.logging.Logger
import app.storage.DatabaseHolder
import app.storage.SerializerAdapter
import sysinfo.AppInfoReader
import sysinfo.ClockProvider
import sysinfo.PermissionChecker
import sysinfo.RequestedPermissionReader

/**
 * This targets API 21 and up, the level at which JobService became available.
 */
@TargetApi(VERSION_CODES.LOLLIPOP)
class UploadJobService : BaseSdkJobService() {

    override suspend fun doJob(params: JobParameters) {
        val configService = ServiceLocator.networking().retrofitService.create(ConfigService::class.java)
        val configStore = ServiceLocator.configStore()
        val remoteConfigProvider = RemoteConfigProvider(
            networkService = configService,
            configRequestParamsProvider = ConfigRequestParamsProvider(
                installationIdProvider = ServiceLocator.deviceIdentifiers(),
                androidDeviceProvider = DeviceInfoProvider(),
                installedPlugins = ServiceLocator.installedPlugins,
            ),
            configStore = configStore,
            initialBaseUrl = ServiceLocator.sdkSettings.baseUrl,
        )
        // Reads the config already stored rather than fetching a new one, so an upload can run
        // offline from the last refresh.
        // Only when none is stored yet is one fetched.
        val scheduledUploadConfig = remoteConfigProvider.getRemoteConfig()?.scheduledUpload?.upload
        // The safe-call chain yields null when there is no config, no scheduledUpload section, or
        // no upload entry. All three cases log the same error and end the job before any database
        // or network object for the upload is built.
        if (scheduledUploadConfig == null) {
            Logger.error("Upload job started but config not found", null, null)
            return
        }
        // The pipeline reads data items through DatabaseHolder. Its SerializerAdapter uses
        // EventEncoder as the bytes codec factory, and ClockProvider serves as the pipeline's
        // clock.
        val uploadPipeline = UploadPipeline(
            dataItemsDao = DatabaseHolder(
                openHelper = ServiceLocator.databaseHelper(),
                entityMapper = SerializerAdapter(
                    bytesCodecFactory = EventEncoder(),
                )
            ),
            clock = ClockProvider(),
        )
        // The device-scan context combines SDK state, device info and a permission context. That
        // context holds declared permissions, runtime permission checks and a background-location
        // check. Separate AppInfoReader and PermissionChecker instances are created for the
        // permission provider and the background-location checker, all over the same application.
        // The upload endpoint is another fresh Retrofit proxy.
        DataUploadTask(
            uploadPipeline = uploadPipeline,
            eventStore = ServiceLocator.eventStore(),
            deviceScanFactory = DeviceScanFactory(
                deviceIdProvider = ServiceLocator.deviceIdProvider(),
                context = DiagnosticsContext(
                    sdkStateStore = ServiceLocator.sdkStateStore(),
                    androidDeviceProvider = DeviceInfoProvider(),
                    androidApplicationProvider = PermissionContext(
                        applicationInfoProvider = AppInfoReader(ServiceLocator.application()),
                        permissionProvider = PermissionProvider(
                            declaredPermissionProvider = RequestedPermissionReader(context = ServiceLocator.application()),
                            permissionChecker = PermissionChecker(context = ServiceLocator.application()),
                        ),
                        backgroundLocationPermissionChecker = BackgroundLocationPermissionChecker(
                            applicationInfoProvider = AppInfoReader(context = ServiceLocator.application()),
                            permissionChecker = PermissionChecker(context = ServiceLocator.application()),
                        )
                    ),
                )
            ),
            uploadDependencies = ServiceLocator.networking().retrofitService.create(UploadDependencies::class.java),
        ).uploadData(scheduledUploadConfig)
    }
}
