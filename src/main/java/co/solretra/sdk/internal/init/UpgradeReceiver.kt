package co.solretra.sdk.internal.init

import android.content.Intent
import base.BaseReceiver
import sdk.client.SdkFacade
import coroutines.CoroutineScopes
import kotlinx.coroutines.CoroutineScope
import app.logging.Logger

/**
 * Receiver logging when the package has been updated
 */
internal class UpgradeReceiver(
    coroutineScope: CoroutineScope = CoroutineScopes.appScope(),
    solretra: SdkFacade = SdkFacade.instance
) : BaseReceiver(coroutineScope, solretra) {

  /**
   * Only logs the update. Nothing is re-registered or re-applied here, unlike the boot receiver.
   */
  override suspend fun onReceive(intent: Intent) {
    Logger.instance.info("Package updated")
  }
}
