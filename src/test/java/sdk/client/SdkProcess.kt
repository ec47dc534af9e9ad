package sdk.client

import android.app.Application
import android.app.job.JobScheduler
import android.os.Bundle
import android.os.Looper
import app.config.ConfigApplier
import app.model.RemoteConfig
import app.sdk2.UninitializedSdk
import app.solretra.injection.ServiceLocator
import backend.Backend
import co.solretra.sdk.internal.plugins.push.SolretraPushBridge
import device.scan.AndroidCollectionSchedulingConfig
import device.scan.CollectorJobConfig
import kotlinx.coroutines.cancel
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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
        newProcess()
        pointAt(backend.baseUrl)
    }

    /** Sets (or, with null, removes) the host manifest's base URL for the SDK. */
    fun pointAt(baseUrl: String?) {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData =
            baseUrl?.let { Bundle().apply { putString("co.solretra.sdk.BASE_URL", it) } }
    }

    /** Drops what the SDK keeps in memory, as a new process of the app would have nothing of it. */
    fun newProcess() {
        SdkFacade::class.java.getDeclaredField("apiFacade").apply { isAccessible = true }.set(null, UninitializedSdk())
        val instances = ServiceLocator::class.java.getDeclaredField("instances").apply { isAccessible = true }.get(null) as HashMap<*, *>
        (instances["applier"] as ConfigApplier?)?.coroutineScope?.cancel()
        instances.clear()
        SolretraPushBridge.initialized.set(false)
    }

    /** Runs the main looper until [condition] holds. */
    fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met within 10 s" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    override fun close() {
        newProcess()
        backend.close()
    }
}
