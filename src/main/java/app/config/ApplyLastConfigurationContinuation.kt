/*
 * Loads the remote configuration and applies it on the main thread, or logs an error and schedules
 * a refresh when none exists. run fetches through the applier's provider on the caller's
 * dispatcher, then switches to Dispatchers.Main, where the nested class chooses between applying
 * and rescheduling.
 */
package app.config

import app.collector.config2.RemoteConfig
import app.logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Refresh period while no configuration is known: JobScheduler's shortest period, 15 minutes. */
internal const val AwaitingConfig = 15 * 60 * 1000L

internal class ApplyLastConfigurationContinuation(
  private val applier: ConfigApplier
) {

  suspend fun run() {
    val config = applier.remoteConfigProvider.getRemoteConfig()
    withContext(Dispatchers.Main) {
      ApplyConfigCoroutine(config, applier).run()
    }
  }

  private class ApplyConfigCoroutine(
    private val config: RemoteConfig?,
    private val applier: ConfigApplier
  ) {

    suspend fun run() {
      if (config != null) {
        applier.applyConfiguration(config)
        Logger.info("SDK initialization completed")
      } else {
        Logger.error(
          "SDK was not initialized, because config was not found. The initialization will continue after obtaining config"
        )
        // Setup only resumes when a later refresh obtains a config, polled every 15 minutes.
        applier.scheduleRemoteConfigRefresh(AwaitingConfig)
      }
    }
  }
}
