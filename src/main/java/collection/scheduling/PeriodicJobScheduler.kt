package collection.scheduling

import android.app.job.JobInfo
import android.app.job.JobService
import android.content.Context
import app.collector.config2.RemoteConfig
import sysinfo.JobInfoBuilderFactory
import sysinfo.JobSchedulerWrapper
import sysinfo.PermissionChecker
import kotlin.reflect.KClass

/** Runs [jobService] every [periodMillis] of the section, kept across reboots. */
class PeriodicJobScheduler<T : Any, S : JobService>(
    context: Context,
    private val jobId: Int,
    private val jobService: KClass<S>,
    private val networkType: Int,
    section: (RemoteConfig) -> T?,
    private val periodMillis: (T) -> Long,
) : SectionScheduler<T>(section) {
    private val jobInfoBuilderFactory = JobInfoBuilderFactory(context, PermissionChecker(context))
    private val jobScheduler = JobSchedulerWrapper(context)

    override suspend fun arm(section: T) {
        val jobBuilder = jobInfoBuilderFactory.createJobBuilder(jobId, jobService).withBootPersistence()
        jobBuilder.builder.setPeriodic(periodMillis(section))
        jobBuilder.builder.setRequiredNetworkType(networkType)
        jobScheduler.scheduleIfNotPending(jobBuilder.build())
    }

    override suspend fun cancel() = jobScheduler.cancel(jobId)

    companion object {
        const val NO_NETWORK = JobInfo.NETWORK_TYPE_NONE
        const val ANY_NETWORK = JobInfo.NETWORK_TYPE_ANY
    }
}
