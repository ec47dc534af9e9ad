package co.solretra.sdk.internal.scheduling

import android.content.Intent
import android.location.Location
import android.location.LocationManager
import sdk.client.SdkFacade
import app.collector.config2.ProviderCollectionConfig
import app.coroutine.BaseReceiver
import app.coroutine.getBundledExtra
import concurrency.AppCoroutines
import datacollection.CollectAndUploadTask
import datacollection.InstantCollectionValues
import app.solretra.injection.ServiceLocator
import kotlinx.coroutines.CoroutineScope
import app.logging.Logger

/**
 * Location has been updated by the platform's location update mechanism.
 */
class CollectionAndroidPositionProviderReceiver(
    coroutineScope: CoroutineScope = AppCoroutines.createScope(),
    solretra: SdkFacade = SdkFacade,
    collectAndUploadTaskProvider: () -> CollectAndUploadTask = { ServiceLocator.collectAndUploadTask() }
) : BaseReceiver(coroutineScope, solretra) {
    // Resolved lazily so the locator is only touched once an intent is handled, after the SDK is
    // resumed.
    private val collectAndUploadTask by lazy(collectAndUploadTaskProvider)

    // Called by BaseReceiver, which owns the coroutine scope and SDK facade passed in.
    override suspend fun doWork(intent: Intent) {
        // The collection config must be in the intent extras; without it the intent is rejected
        // with the extras listed for diagnosis.
        val config =
            intent.getBundledExtra(ProviderCollectionConfig.SERIALIZER)
                ?: throw IllegalArgumentException(
                    "The CollectionAndroidPositionProviderReceiver intent doesn't have required argument extras. Found extras: ${intent.extras}"
                )

        // The location extra may be absent, for instance on a provider status broadcast; then
        // collection runs with null instant values.
        val location = intent.getParcelableExtra<Location>(LocationManager.KEY_LOCATION_CHANGED)
        Logger.debug("handleIntent with location: ${location.toString()}")
        collectAndUploadTask.execute(config, location?.let { InstantCollectionValues(it) })
    }

    companion object
}
