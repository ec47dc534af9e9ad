/*
 * Holds a job info builder factory and a job scheduler adapter, intended for Lollipop and later.
 */
package app.config

import android.annotation.TargetApi
import android.os.Build
import sysinfo.JobInfoBuilderFactory
import sysinfo.JobSchedulerWrapper as JobSchedulerAdapter

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
internal class JobSchedulerWrapper(
  val jobInfoBuilderFactory: JobInfoBuilderFactory,
  val jobScheduler: JobSchedulerAdapter
)
