/*
 * Calls jobFinished and logs any exception it throws instead of propagating it.
 */
package sysinfo

import android.app.job.JobParameters
import android.app.job.JobService
import app.logging.Logger

fun JobService.finishJob(params: JobParameters, wantsReschedule: Boolean) {
  try {
    jobFinished(params, wantsReschedule)
  } catch (e: Exception) {
    Logger.error("Unable to finish job", e)
  }
}
