package app.config

import android.annotation.TargetApi
import sysinfo.JobInfoBuilderFactory
import sysinfo.JobSchedulerWrapper as JobSchedulerAdapter

/**
 * Only meant for API level 21 and above, where JobScheduler exists.
 */
@TargetApi(21)
internal class JobSchedulerWrapper(
  val jobInfoBuilderFactory: JobInfoBuilderFactory,
  val jobScheduler: JobSchedulerAdapter
)
