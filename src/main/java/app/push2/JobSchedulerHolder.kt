package app.push2

import android.annotation.TargetApi
import android.os.Build
import sysinfo.JobInfoBuilderFactory
import sysinfo.JobSchedulerWrapper

/**
 * The annotation only silences lint, so callers must run on Lollipop or newer.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class JobSchedulerHolder(
    val jobInfoBuilderFactory: JobInfoBuilderFactory,
    val jobScheduler: JobSchedulerWrapper
)
