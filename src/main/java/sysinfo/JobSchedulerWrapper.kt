package sysinfo

import android.annotation.TargetApi
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.Context
import android.os.Build
import app.logging.Logger

/** Provides utility methods for JobScheduler. */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class JobSchedulerWrapper(context: Context) {
  private val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

  /**
   * Returns true when the job was (re)scheduled, false when an identical job is already pending or
   * the system refused the job.
   */
  fun scheduleIfNotPending(jobInfo: JobInfo): Boolean {
    val jobId = jobInfo.id
    // getPendingJob only exists from API 24, so older versions scan all pending jobs by id.
    val currentJobInfo = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      jobScheduler.allPendingJobs.firstOrNull { it.id == jobId }
    } else {
      jobScheduler.getPendingJob(jobId)
    }
    // JobInfo equality decides; any changed field reschedules and replaces the job with the same
    // id.
    return if (jobInfo != currentJobInfo) {
      Logger.debug("Scheduling new job, old=$currentJobInfo, new=$jobInfo", tag = "database")
      jobScheduler.schedule(jobInfo) == JobScheduler.RESULT_SUCCESS
    } else {
      Logger.debug("Job info already scheduled: $jobInfo", tag = "database")
      false
    }
  }

  fun cancel(jobId: Int) {
    jobScheduler.cancel(jobId)
  }
}
