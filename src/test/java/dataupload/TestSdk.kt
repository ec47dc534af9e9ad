package dataupload

import android.app.Application
import android.app.job.JobParameters
import android.app.job.JobService
import android.os.Bundle
import android.os.Looper
import app.config.ConfigApplier
import app.model.RemoteConfig
import app.sdk2.UninitializedSdk
import app.solretra.injection.ServiceLocator
import app.storage.DataItemEntity.ReportType
import app.storage.ItemRecord
import backend.Backend
import co.solretra.sdk.internal.plugins.push.SolretraPushBridge
import device.scan.AppEventReport
import device.scan.AppState
import kotlinx.coroutines.cancel
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowJobService
import sdk.client.SdkFacade

/** Starts the SDK as in a new process, pointed at [backend] through the host manifest meta-data. */
fun startSdk(backend: Backend): Application {
    val app = RuntimeEnvironment.getApplication()
    // The base URL is set before the SDK state is dropped and restarted, so the restarted SDK
    // reads it.
    pointAt(backend.baseUrl)
    newProcess()
    SdkFacade.create(app, "testkey").start()
    // Only with a remote config is there a cached config to wait for.
    if (backend.remoteConfig != null) await { ServiceLocator.configStore().getCachedConfig() }
    return app
}

/** Sets (or, with null, removes) the host manifest's base URL for the SDK. */
fun pointAt(baseUrl: String?) {
    val app = RuntimeEnvironment.getApplication()
    // Replaces the whole meta-data bundle; null removes every key, not just the base URL.
    shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData =
        baseUrl?.let { Bundle().apply { putString("co.solretra.sdk.BASE_URL", it) } }
}

/** Drops what the SDK keeps in memory: Robolectric keeps static state between tests; a new process has none. */
fun newProcess() {
    // An uninitialized facade lets create and start run again.
    SdkFacade::class.java.getDeclaredField("apiFacade").apply { isAccessible = true }.set(SdkFacade, UninitializedSdk())
    val instances = ServiceLocator::class.java.getDeclaredField("instances").apply { isAccessible = true }.get(ServiceLocator) as MutableMap<*, *>
    (instances["applier"] as ConfigApplier?)?.coroutineScope?.cancel()
    instances.clear()
    SolretraPushBridge.initialized.set(false)
    // A static field, read with a null receiver; clearing lastRuns keeps an earlier test's runs
    // from throttling uploads.
    val limiter = DataUploadTask::class.java.getDeclaredField("sharedRateLimiter").apply { isAccessible = true }.get(null)
    (limiter.javaClass.getDeclaredField("lastRuns").apply { isAccessible = true }.get(limiter) as MutableMap<*, *>).clear()
}

/** A config whose base URL is the stand-in's. */
fun remoteConfig(backend: Backend, vararg dataToCollect: RemoteConfig.DataToCollect, upload: device.scan.UploadSchedulingConfig? = null,
                 realtime: device.scan.RealtimeConfig? = null) = RemoteConfig(
    android_enabled = true,
    configuration_version = "v7",
    configuration_refresh_period_millis = 86_400_000L,
    base_url = backend.baseUrl,
    data_to_collect = dataToCollect.toList(),
    realtime_config = realtime,
    upload_scheduling = upload,
)

/** Waits (idling the main looper) until [block] gives a value. */
fun <T : Any> await(block: () -> T?): T {
    // The looper is idled before every check; null means "not yet"; gives up after 10 s.
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        block()?.let { return it }
        check(System.currentTimeMillis() < end) { "Timed out" }
        Thread.sleep(20)
    }
}

/** Runs one job of [service] as JobScheduler would and waits until it is finished. */
fun <S : JobService> runJob(service: Class<S>): ShadowJobService {
    val job = Robolectric.setupService(service)
    val params = JobParameters(null, null, 1, null, null, null, 0, false, false, false, null, null, null)
    // onStartJob must return true, meaning the job finishes asynchronously; the loop waits for
    // that.
    check(job.onStartJob(params))
    return await { shadowOf(job).takeIf { it.isJobFinished } }
}

fun event(name: String) = AppEventReport(type = app.model.EventType.OTHER, properties = mapOf("name" to name))

/**
 * Returns the row id; createdTime is used for both record times.
 */
fun storeEvent(name: String, realtime: Boolean = false, createdTime: Long = System.currentTimeMillis()): Long =
    ServiceLocator.eventStore()
        .insert(event(name), ReportType.APP_EVENT_REPORT, ItemRecord("test", createdTime, createdTime, AppState(real_time = realtime)))

/** The stored app events, oldest first. */
fun storedEvents(): List<AppEventReport> =
    ServiceLocator.eventStore().writableDatabase.rawQuery("SELECT payload FROM dataItems WHERE type = ? ORDER BY _id",
        arrayOf(ReportType.APP_EVENT_REPORT.ordinal.toString())).use { c ->
        generateSequence { if (c.moveToNext()) AppEventReport.ADAPTER.decode(c.getBlob(0)) else null }.toList()
    }
