/*
 * Handles the package update broadcast by writing a log entry and nothing more.
 */
package co.solretra.sdk.internal.init

import android.content.Intent
import app.coroutine.BaseReceiver
import sdk.client.SdkFacade
import concurrency.AppCoroutines
import kotlinx.coroutines.CoroutineScope
import app.logging.Logger

/**
 * Receiver logging when the package has been updated
 */
internal class UpgradeReceiver(
    coroutineScope: CoroutineScope = AppCoroutines.createScope(),
    solretra: SdkFacade = SdkFacade
) : BaseReceiver(coroutineScope, solretra) {

  override suspend fun doWork(intent: Intent) {
    // The intent is not read, and nothing besides this log call happens on an update.
    Logger.info("Package updated")
  }
}
