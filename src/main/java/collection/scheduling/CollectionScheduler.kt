package collection.scheduling

import app.collector.config2.RemoteConfig
import location.SchedulingContext

/**
 * Arms one collector (or the scheduled upload) from the remote configuration.
 * [applyConfiguration] arms what the config's section asks and returns true; it returns false
 * when the section is gone. [scheduleWork] is called instead when the config is not applied (its
 * section is gone or the SDK is inactive) and brings the scheduler back to idle, cancelling what
 * it armed.
 */
interface CollectionScheduler {
    fun isEnabled(): Boolean

    /**
     * SectionScheduler answers false here, while GeofencesScheduler answers true whenever
     * areasConfig is present.
     */
    fun matches(config: RemoteConfig, schedulingContext: SchedulingContext): Boolean

    suspend fun applyConfiguration(config: RemoteConfig): Boolean

    suspend fun scheduleWork()
}

/** A scheduler for the config section that [section] selects. */
abstract class SectionScheduler<T : Any>(private val section: (RemoteConfig) -> T?) : CollectionScheduler {
    override fun isEnabled(): Boolean = true

    override fun matches(config: RemoteConfig, schedulingContext: SchedulingContext): Boolean = false

    /**
     * Arms only when the section exists. A missing section returns false without cancelling, which
     * is left to scheduleWork.
     */
    override suspend fun applyConfiguration(config: RemoteConfig): Boolean =
        section(config)?.let { arm(it); true } ?: false

    /**
     * For a section scheduler, going back to idle means only cancelling what it armed.
     */
    override suspend fun scheduleWork() = cancel()

    abstract suspend fun arm(section: T)

    abstract suspend fun cancel()
}
