package app.coroutine

import android.annotation.TargetApi
import android.app.job.JobParameters
import android.app.job.JobService
import android.os.Build
import app.logging.Logger
import concurrency.AppCoroutines
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import sdk.client.SdkFacade
import sysinfo.finishJob

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
abstract class BaseSdkJobService (
    private val coroutineScope: CoroutineScope = AppCoroutines.createScope(),
    private val sdk: SdkFacade = SdkFacade) : JobService() {
    private val name = javaClass.simpleName
    private lateinit var runningJob: Job

    abstract suspend fun doJob(params: JobParameters)

    /**
     * Open so subclasses can change how failures from doJob are reported.
     */
    open fun reportError(e: Exception) {
        Logger.error("Task scheduled by $name has failed", e)
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.debug("$name job destroyed")
    }

    override fun onStartJob(params: JobParameters): Boolean {
        try {
            Logger.debug("$name job started")
            sdk.resume(applicationContext)
            // The launched job is kept so onStopJob can wait for it to join.
            runningJob = coroutineScope.launch {
                try {
                    doJob(params)
                    finishJob(params, false)
                } catch (e: Exception) {
                    reportError(e)
                    finishJob(params, true)
                }
            }
        } catch (e: Exception) {
            Logger.error("Fatal exception while trying to execute task with job service $name", e)
            // Returning false tells the system no work is running for this job.
            return false
        }
        //Returning true from the startJob() method says that we have more work to do to complete the job
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        val message = "The job scheduled by $name didn't join within 500 ms"
        //Throws exception if job has not been initialized in onStartJob()
        runBlocking {
            // Waits at most 500 ms while holding the calling thread; a timeout yields null and is
            // only logged, and the job is not cancelled here.
            withTimeoutOrNull(500L) {
                runningJob.join()
            } ?: Logger.error(message)
        }
        Logger.debug("$name job stopped")
        //Returning ‘true’ will result in this job being rescheduled
        // Returning false means that the system has completed job
        return true
    }
}
