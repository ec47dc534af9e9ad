/*
 * Handles the device boot broadcast by rebuilding SDK state. The receiving plumbing comes from
 * BaseReceiver; only doWork is defined here. That method takes a fresh ConfigApplier, resets any
 * geofence schedulers it holds, and then re-applies the configuration in that order.
 */
package co.solretra.sdk.internal.init

import android.content.Intent
import app.coroutine.BaseReceiver
import sdk.client.SdkFacade
import app.config.ConfigApplier
import concurrency.AppCoroutines
import app.solretra.injection.ServiceLocator
import kotlinx.coroutines.CoroutineScope
import app.logging.Logger
import collection.scheduling.GeofencesScheduler

/**
 * Receiver listening for boot and re-applying the configuration when boot has finished
 */
internal class BootReceiver(
    private val configApplierProvider: () -> ConfigApplier = { ServiceLocator.configApplier() },
    coroutineScope: CoroutineScope = AppCoroutines.createScope(),
    solretra: SdkFacade = SdkFacade
) : BaseReceiver(coroutineScope, solretra) {

  override suspend fun doWork(intent: Intent) {
    Logger.info("Boot completed")
    // The applier is fetched when work runs, not when the receiver is built, and the default
    // provider can be replaced by a constructor argument.
    val configApplier = configApplierProvider()
    // Only schedulers that are GeofencesScheduler instances are reset. This happens before the
    // configuration is re-applied below.
    configApplier.schedulers.filterIsInstance<GeofencesScheduler<*>>().forEach { it.reset() }
    configApplier.reApplyConfigurationAfterReboot()
  }
}
