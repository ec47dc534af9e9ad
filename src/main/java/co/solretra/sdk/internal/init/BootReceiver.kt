package co.solretra.sdk.internal.init

import android.content.Intent
import base.BaseReceiver
import sdk.client.SdkFacade
import app.config.ConfigApplier
import coroutines.CoroutineScopes
import app.solretra.injection.ServiceLocator
import kotlinx.coroutines.CoroutineScope
import app.logging.Logger

/**
 * Receiver listening for boot and re-applying the configuration when boot has finished
 */
internal class BootReceiver(
    private val configApplierProvider: () -> ConfigApplier = { ServiceLocator.instance.configApplier() },
    coroutineScope: CoroutineScope = CoroutineScopes.appScope(),
    solretra: SdkFacade = SdkFacade.instance
) : BaseReceiver(coroutineScope, solretra) {

  // The config applier is looked up only when a broadcast arrives, so constructing the receiver
  // does not touch the service locator and tests can pass their own provider.
  override suspend fun onReceive(intent: Intent) {
    Logger.instance.info("Boot completed")
    configApplierProvider().reApplyConfigurationAfterReboot()
  }
}
