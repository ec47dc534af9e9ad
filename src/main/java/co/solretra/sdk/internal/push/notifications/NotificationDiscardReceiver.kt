package co.solretra.sdk.internal.push.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import appevents.AppEventsRecorder
import sdk.client.SdkFacade
import concurrency.AppCoroutines
import diagnostics.DeviceInfoProvider
import app.solretra.injection.ServiceLocator
import app.logging.Logger
import app.model.EventType
import app.config.ConfigRequestParamsProvider
import app.config.ConfigService
import app.config.RemoteConfigProvider

internal class NotificationDiscardReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        try {
            // Resumed first so the locator below has its dependencies when the broadcast starts a
            // new process.
            SdkFacade.resume(context)
            // A discard intent without the id throws here; the catch below logs it and no event is
            // recorded.
            val id = intent.getStringExtra(KEY_NOTIFICATION_ID)!!
            val collectAndUploadTask = ServiceLocator.collectAndUploadTask()
            val configService = ServiceLocator.networking().retrofitService.create(ConfigService::class.java)
            val configStore = ServiceLocator.configStore()
            val deviceIdentifiers = ServiceLocator.deviceIdentifiers()
            // The recorder needs a config provider, so one is assembled per broadcast from locator
            // dependencies, as the push token job does.
            val configRequestParamsProvider = ConfigRequestParamsProvider(
                installationIdProvider = deviceIdentifiers,
                androidDeviceProvider = DeviceInfoProvider(),
                installedPlugins = ServiceLocator.installedPlugins
            )
            val baseUrl = ServiceLocator.sdkSettings.baseUrl
            val configProvider =
                RemoteConfigProvider(
                    configService,
                    configStore,
                    configRequestParamsProvider,
                    baseUrl
                )
            val stateStore = ServiceLocator.sdkStateStore()
            val appEventsRecorder = AppEventsRecorder(
                collectAndUploadTask,
                configProvider,
                stateStore,
                AppCoroutines.scope
            )
            // Any exception while building dependencies or recording is logged and swallowed, so
            // the receiver never crashes the process.
            Logger.info("Notification discard intent received: $id")
            // The event payload carries only the notification id under the key "id".
            appEventsRecorder.record(EventType.PUSH_DISCARD, mapOf("id" to id))
        } catch (e: Exception) {
            Logger.error("Handling notification discard failed", e)
        }
    }

    companion object {
        internal const val KEY_NOTIFICATION_ID = "apv7K3aJCi"
    }
}
