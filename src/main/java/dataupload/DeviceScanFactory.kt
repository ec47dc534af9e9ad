package dataupload

import android.Manifest
import android.os.Build
import app.collector.config2.UploadConfig
import app.model.AdvertisingIdInfo
import app.model.AndroidPermission
import app.model.DeviceStatus
import app.model.GeofenceEventReport
import app.model.RemoteConfig.DataToCollect.APPLICATION_MIN_SYSTEM_VERSION
import app.model.RemoteConfig.DataToCollect.APPLICATION_TARGET_SYSTEM_VERSION
import app.model.RemoteConfig.DataToCollect.IMEI
import app.model.RemoteConfig.DataToCollect.PERMISSIONS
import app.time.TimeConverter
import device.ids.AdvertisingIdClient
import device.ids.DeviceIdProvider
import device.ids.ImeiSupplier
import device.scan.AndroidApplication
import device.scan.AppEventReport
import device.scan.ConnectedWifiReport
import device.scan.DeviceIds
import device.scan.DeviceScan
import device.scan.PositionReport
import device.scan.WifiFingerprintsReport
import diagnostics.ApplicationInfoSupplier
import diagnostics.DiagnosticsContext
import diagnostics.PermissionProviderSupplier
import diagnostics.PermissionStatesSupplier

/**
 * Builds the scan sent to the backend: the device ids, the device status with the fields that the
 * upload's data_to_collect allows, and the stored reports.
 */
class DeviceScanFactory(
    val deviceIdProvider: DeviceIdProvider,
    val context: DiagnosticsContext,
) {
    fun create(payloads: List<Any>, realtime: Boolean, config: UploadConfig): DeviceScan {
        val dataToCollect = config.dataToCollect
        val ids = deviceIdProvider
        val imeis = dataToCollect.runIfAllowed(IMEI, ImeiSupplier(ids))?.toList()
        val permissionContext = context.androidApplicationProvider
        val appInfo = permissionContext.applicationInfoProvider.readAppInfo()
        val background = permissionContext.backgroundLocationPermissionChecker
        // Background location is a permission of its own from Android 10; before, fine location covers it.
        val backgroundPermission = if (background.apiLevel >= Build.VERSION_CODES.Q && appInfo.targetSdkVersion >= Build.VERSION_CODES.Q) {
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        } else {
            Manifest.permission.ACCESS_FINE_LOCATION
        }
        return DeviceScan(
            deviceIds = DeviceIds(
                installation_id = ids.installationIdProvider.getInstallationId(),
                gms_advertising_info = ids.gmsAdvertisingIdProvider.cachedInfo.get()?.toAdvertisingIdInfo(),
                hms_oaid_info = ids.hmsAdvertisingIdProvider.cachedInfo.get()?.toAdvertisingIdInfo(),
                imei = imeis?.getOrNull(0),
                imei2 = imeis?.getOrNull(1),
                fcm_token = ids.pushTokenProvider.repository.getToken(ids.pushTokenProvider.context),
            ),
            deviceStatus = DeviceStatus(
                sdk_version = context.sdkVersion,
                configuration_version = config.configurationVersion,
                platform = DeviceStatus.Platform.ANDROID,
                android_device = context.androidDeviceProvider.collect(dataToCollect),
                android_application = AndroidApplication(
                    minSdkVersion = dataToCollect.runIfAllowed(APPLICATION_MIN_SYSTEM_VERSION, ApplicationInfoSupplier(appInfo)) as Int?,
                    targetSdkVersion = dataToCollect.runIfAllowed(APPLICATION_TARGET_SYSTEM_VERSION, PermissionProviderSupplier(appInfo)) as Int?,
                    applicationId = appInfo.applicationId,
                    applicationVersion = appInfo.applicationVersion,
                    permissions = (dataToCollect.runIfAllowed(PERMISSIONS, PermissionStatesSupplier(permissionContext)) as List<AndroidPermission>?).orEmpty(),
                    backgroundLocationAllowed = dataToCollect.runIfAllowed(PERMISSIONS) {
                        background.permissionChecker.hasPermission(backgroundPermission)
                    },
                ),
            ),
            realTime = realtime,
            connectedWifis = payloads.filterIsInstance<ConnectedWifiReport>(),
            wifiFingerprints = payloads.filterIsInstance<WifiFingerprintsReport>(),
            positions = payloads.filterIsInstance<PositionReport>(),
            events = payloads.filterIsInstance<AppEventReport>(),
            geofenceEvents = payloads.filterIsInstance<GeofenceEventReport>(),
            clientRequestTime = TimeConverter.fromMillis(System.currentTimeMillis()),
        )
    }

    private fun AdvertisingIdClient.Info.toAdvertisingIdInfo() =
        AdvertisingIdInfo(advertising_id = advertisingId, limit_ad_tracking_enabled = isLimitAdTrackingEnabled)
}
