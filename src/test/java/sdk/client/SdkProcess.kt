package sdk.client

import android.app.Application
import android.app.job.JobScheduler
import app.model.RemoteConfig
import backend.Backend
import device.scan.AndroidCollectionSchedulingConfig
import device.scan.CollectorJobConfig
import org.robolectric.RuntimeEnvironment

/** The host app of a test: its backend, its manifest setting and the SDK's process state. */
class SdkProcess : AutoCloseable {
    val app: Application = RuntimeEnvironment.getApplication()
    val jobs: JobScheduler = app.getSystemService(JobScheduler::class.java)!!

    /** Refreshed every hour, with a collector job every 20 minutes. */
    val backend = Backend()
    init {
        backend.remoteConfig = RemoteConfig(
            android_enabled = true,
            configuration_version = "v1",
            configuration_refresh_period_millis = 3_600_000L,
            base_url = backend.baseUrl,
            android_collection_scheduling = AndroidCollectionSchedulingConfig(
                collector_job = CollectorJobConfig(period_millis = 1_200_000L, timeout_millis = 60_000L)
            ),
        )
        // Called here and in close, so each test both begins and ends with fresh process state.
        newProcess()
        pointAt(backend.baseUrl)
    }

    fun pointAt(baseUrl: String?) = dataupload.pointAt(baseUrl)

    fun newProcess() = dataupload.newProcess()

    /**
     * takeIf turns false into null, so await gets null until the condition holds.
     */
    fun await(condition: () -> Boolean) = dataupload.await { condition().takeIf { it } }

    override fun close() {
        newProcess()
        backend.close()
    }
}
