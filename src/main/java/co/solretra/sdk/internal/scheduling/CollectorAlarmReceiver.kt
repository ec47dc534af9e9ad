package co.solretra.sdk.internal.scheduling

import android.content.Intent
import sdk.client.SdkFacade
import app.collector.config2.PeriodicCollectionConfig
import app.coroutine.BaseReceiver
import app.coroutine.getBundledExtra
import concurrency.AppCoroutines
import datacollection.CollectAndUploadTask
import app.solretra.injection.ServiceLocator
import kotlinx.coroutines.CoroutineScope

/**
 * Fired by periodic alarms; each alarm carries its own collection config in the intent extras.
 */
internal class CollectorAlarmReceiver(
    coroutineScope: CoroutineScope = AppCoroutines.createScope(),
    solretra: SdkFacade = SdkFacade,
    collectAndUploadTaskProvider: () -> CollectAndUploadTask = { ServiceLocator.collectAndUploadTask() }
) : BaseReceiver(coroutineScope, solretra) {
    // Lazy so construction does not reach the locator before the base receiver resumes the SDK.
    private val collectAndUploadTask by lazy(collectAndUploadTaskProvider)

    override suspend fun doWork(intent: Intent) {
        val config =
            intent.getBundledExtra(PeriodicCollectionConfig.SERIALIZER)
                ?: throw IllegalArgumentException(
                    "The CollectorAlarmReceiver intent doesn't have required argument extras. Found extras: ${intent.extras}"
                )
        // Periodic collection has no location from the trigger, so no instant values are passed.
        collectAndUploadTask.execute(config, null)
    }

    companion object
}
