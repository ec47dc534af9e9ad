package appevents

import app.config.RemoteConfigProvider
import app.logging.Logger
import app.model.EventType
import app.state.SdkStateStore
import datacollection.CollectAndUploadTask
import datacollection.InstantCollectionValues
import device.scan.AppEventReport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Records app events while the SDK is active: each one becomes an AppEventReport that the
 * collection task stores with the app state, running the collection that the remote config asks
 * for on app events.
 */
class AppEventsRecorder(
    private val collectAndUploadTask: CollectAndUploadTask,
    private val configProvider: RemoteConfigProvider,
    private val stateStore: SdkStateStore,
    private val scope: CoroutineScope,
) {
    /**
     * Returns at once. The check, the config read and the collection run later in the scope, so
     * the caller never sees a failure.
     */
    fun record(type: EventType, properties: Map<String, String>) {
        scope.launch {
            // Checked when the coroutine runs, so the tracking choice at that moment decides, not
            // the one in force when record was called.
            if (!stateStore.isSdkActive()) {
                Logger.info("Tracking is disabled, the event $type is not recorded")
                return@launch
            }
            try {
                // A null here, from no remote config or no app-event section, is still passed on
                // to execute.
                val config = configProvider.getRemoteConfig()?.scheduling?.collectorAppEvent
                collectAndUploadTask.execute(config, InstantCollectionValues(null, AppEventReport(type = type, properties = properties)))
            } catch (e: Exception) {
                // The event is dropped after logging and not retried.
                Logger.error("Recording the event $type has failed", e)
            }
        }
    }
}
