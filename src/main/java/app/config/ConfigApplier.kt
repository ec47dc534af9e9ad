/*
 * Applies a fetched remote configuration in two steps: it schedules a periodic refresh job that
 * needs a network, then hands the config to each collection scheduler. If scheduling the refresh
 * throws, the stored and cached configuration are cleared, but the schedulers are still
 * configured. The reboot and location-change paths reload the config from the provider, return
 * early when it is null, and switch to the main dispatcher because several methods here assert the
 * main thread. All per-scheduler work goes through applyConfigurationToScheduler.
 */
package app.config

import android.app.job.JobInfo
import app.collector.config2.RemoteConfig
import app.logging.Logger
import app.coroutine.MainThreadVerifier
import app.push2.JobSchedulerHolder
import app.state.SdkStateStore
import collection.scheduling.CollectionScheduler
import co.solretra.sdk.internal.config.RemoteConfigRefreshService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import location.SchedulingContext

class ConfigApplier(
    val schedulers: List<CollectionScheduler>,
    val remoteConfigProvider: RemoteConfigProvider,
    val remoteConfigRefreshScheduler: JobSchedulerHolder,
    val sdkStateStore: SdkStateStore,
    val coroutineScope: CoroutineScope,
    val mainThreadVerifier: MainThreadVerifier,
) {

    suspend fun applyConfiguration(config: RemoteConfig) {
        mainThreadVerifier.assertMainThread()

        // First, we schedule the remote config refresh, ...
        try {
            // The refresh interval comes from the same config that is applied next, so each new
            // config also resets the refresh period.
            scheduleRemoteConfigRefresh(config.configurationRefreshPeriodMillis)
        } catch (exception: Exception) {
            Logger.error("Fatal exception while trying to apply the configuration with version ${config.name}", exception)
            // Drop the stored and the cached configuration
            val cache = remoteConfigProvider.configStore
            // Both the persisted entry and the in-memory copy are cleared together, so neither one
            // keeps the config whose refresh could not be scheduled.
            cache.persistentStore.putString("izOX94TsZR", null)
            cache.cachedConfig = null
        }

        // ...then the schedulers.
        applyConfigurationToSchedulers(config)
    }

    suspend fun reApplyConfigurationAfterReboot() {
        val remoteConfig = remoteConfigProvider.getRemoteConfig() ?: return
        withContext(Dispatchers.Main) { // Apply the config on the main thread
            applyToSchedulersSequentially(remoteConfig)
        }
    }

    suspend fun reApplyConfigurationAfterLocationChanged(
        schedulingContext: SchedulingContext
    ) {
        val remoteConfig = remoteConfigProvider.getRemoteConfig() ?: return
        withContext(Dispatchers.Main) { // Apply the config on the main thread
            applyToMatchingSchedulers(remoteConfig, schedulingContext)
        }
    }

    suspend fun applyToSchedulersSequentially(config: RemoteConfig) {
        mainThreadVerifier.assertMainThread()
        // The index is used only in the error log, to identify the failing scheduler.
        schedulers.forEachIndexed { index, scheduler ->
            if (scheduler.isEnabled()) {
                applyConfigurationToScheduler(scheduler, index, config)
            }
        }
    }

    /**
     * This method does not assert the main thread; the location-change path reaches it through
     * withContext(Dispatchers.Main).
     */
    suspend fun applyToMatchingSchedulers(
        config: RemoteConfig,
        schedulingContext: SchedulingContext,
    ) {
        // Disabled schedulers are included here as well.
        schedulers.forEachIndexed { index, scheduler ->
            if (scheduler.matches(config, schedulingContext)) {
                applyConfigurationToScheduler(scheduler, index, config)
            }
        }
    }

    suspend fun applyConfigurationToScheduler(
        scheduler: CollectionScheduler,
        index: Int,
        config: RemoteConfig
    ) {
        try {
            // Try to apply the configuration
            if (sdkStateStore.isSdkActive() && scheduler.applyConfiguration(config)) {
                return
            }

            // applyConfiguration returns false when we should still request work on that scheduler
            scheduler.scheduleWork()
        } catch (exception: Exception) {
            // The exception is logged and swallowed, so the caller's loop goes on to the next
            // scheduler.
            Logger.error(
                message = "Fatal exception while trying to schedule work with the scheduler " +
                    "$scheduler (index $index). It might be related to some problems on this device / " +
                    "Android version.",
                throwable = exception,
            )
        }
    }

    /**
     * Unlike applyToSchedulersSequentially, this applies the config to every scheduler, including
     * disabled ones.
     */
    suspend fun applyConfigurationToSchedulers(config: RemoteConfig) {
        mainThreadVerifier.assertMainThread()
        schedulers.forEachIndexed { index, scheduler ->
            applyConfigurationToScheduler(scheduler, index, config)
        }
    }

    fun scheduleRemoteConfigRefresh(intervalMillis: Long) {
        mainThreadVerifier.assertMainThread()
        // The same fixed job id is used on every call, so each refresh schedule refers to one job
        // entry.
        val jobBuilder = remoteConfigRefreshScheduler.jobInfoBuilderFactory.createJobBuilder(7001, RemoteConfigRefreshService::class)
        jobBuilder.builder.setPeriodic(intervalMillis)
        jobBuilder.builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
        remoteConfigRefreshScheduler.jobScheduler.scheduleIfNotPending(jobBuilder.build())
    }
}
