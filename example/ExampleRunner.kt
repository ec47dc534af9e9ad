package co.solretra.example

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.AlarmManager
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.database.sqlite.SQLiteDatabase
import android.location.Location
import android.location.LocationManager
import android.location.LocationManager.GPS_PROVIDER
import android.os.Looper
import android.os.SystemClock
import app.model.RemoteConfig
import app.model.UploadConfig
import app.storage.DataItemEntity.ReportType
import backend.Backend
import device.scan.AndroidCollectionSchedulingConfig
import device.scan.AndroidPositionProviderConfig
import device.scan.CollectorAlarmConfig
import device.scan.CollectorJobConfig
import device.scan.DataCollection
import device.scan.InstantCollection2
import device.scan.PositionConfig
import device.scan.UploadSchedulingConfig
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import plugin.SdkPlugin

/**
 * Hosts ExampleApp in Robolectric against the backend stand-in, lets its scheduled work run once and prints what
 * happened.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleRunner {
    companion object {
        private lateinit var backend: Backend

        /** The configuration the backend serves: the collector job and alarm take a GPS position. */
        private fun config(version: String): RemoteConfig {
            val gps = DataCollection(position = PositionConfig(android_providers = listOf(
                AndroidPositionProviderConfig(name = GPS_PROVIDER, instantCollection = InstantCollection2(throttleMillis = 0)))))
            return RemoteConfig(
                android_enabled = true, configuration_version = version, configuration_refresh_period_millis = 3_600_000,
                base_url = "http://localhost:8765/",
                android_collection_scheduling = AndroidCollectionSchedulingConfig(
                    collector_job = CollectorJobConfig(period_millis = 900_000, timeout_millis = 10_000, data_collection = gps),
                    collector_alarm = CollectorAlarmConfig(periodMillis = 1_800_000, timeoutMillis = 10_000, dataCollection = gps),
                ),
                upload_scheduling = UploadSchedulingConfig(periodMillis = 3_600_000, upload = UploadConfig(timeout_millis = 10_000,
                    max_payload_size = 100_000, throttle_millis = 0, upload_type = UploadConfig.UploadType.ALWAYS)),
            )
        }

        /** Up before Robolectric creates ExampleApp, on the port that example/AndroidManifest.xml names. */
        @BeforeClass @JvmStatic
        fun startBackend() {
            backend = Backend(config("example-1"), port = 8765)
        }

        @AfterClass @JvmStatic
        fun stopBackend() = backend.close()
    }

    private val app = RuntimeEnvironment.getApplication()
    private val jobs = app.getSystemService(JobScheduler::class.java)!!
    private var logged = 0

    /** Runs the app's main thread until [done], then prints the SDK's new log lines. */
    private fun step(title: String, done: () -> Boolean) {
        println("== $title")
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out: $title" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        ShadowLog.getLogsForTag("Solretra").drop(logged).forEach { println("   log: ${it.msg.lineSequence().first()}"); logged++ }
    }

    private fun job(service: String) = jobs.allPendingJobs.find { it.service.className.endsWith(".$service") }

    /** Starts the scheduled job of [service] once, as JobScheduler does. */
    private fun runJob(service: String) {
        val info = job(service)!!
        val job = Robolectric.setupService(Class.forName(info.service.className).asSubclass(JobService::class.java))
        job.onStartJob(JobParameters(null, null, info.id, info.extras, null, null, 0, false, false, false, null, null, null))
        step("job ${info.id} $service ran") { shadowOf(job).isJobFinished }
    }

    /** The types of the reports in the SDK's store (its SQLite database). */
    private fun storedReports(): List<String> =
        SQLiteDatabase.openDatabase(app.getDatabasePath("Vb5mK8rXcE").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT type FROM dataItems ORDER BY _id", null).use { row ->
                generateSequence { row.takeIf { it.moveToNext() } }.map { ReportType.values()[it.getInt(0)].name }.toList()
            }
        }

    @Test
    fun run() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION) // the user allows location
        step("ExampleApp.onCreate started the SDK; it fetched and applied the backend's config") {
            job("UploadJobService") != null
        }
        jobs.allPendingJobs.forEach { println("   job ${it.id} ${it.service.className} every ${it.intervalMillis / 60_000} min") }
        shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.forEach {
            println("   alarm ${shadowOf(it.operation).savedIntent.component?.className} every ${it.interval / 60_000} min")
        }

        backend.remoteConfig = config("example-2")
        runJob("RemoteConfigRefreshService")
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(GPS_PROVIDER, Location(GPS_PROVIDER).apply {
            latitude = 52.52; longitude = 13.405; accuracy = 5f
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        runJob("CollectorJobService")

        // The Flutter engine attaches the plug-in and delivers a Dart call on its channel.
        val messenger = BinaryMessenger()
        SdkPlugin().onAttachedToEngine(FlutterPluginBinding(app, messenger))
        var answer = "none"
        messenger.handlers.getValue("co.solretra.sdk/SolretraManager").onMethodCall(
            MethodCall("recordEvent", mapOf("type" to "PARCEL_DELIVERY", "properties" to mapOf("parcel" to "42"))),
            object : MethodChannel.Result {
                override fun success(result: Any?) { answer = "success" }
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { answer = "$errorCode $errorMessage" }
                override fun notImplemented() { answer = "not implemented" }
            })
        step("Flutter recordEvent answered $answer") { "APP_EVENT_REPORT" in storedReports() }
        println("   stored reports: ${storedReports()}")

        runJob("UploadJobService")
        backend.uploads.forEach { scan ->
            val positions = scan.positions.map { it.sample?.run { "$latitude,$longitude $location_provider" } }
            println("   backend received a scan: positions $positions, events ${scan.events.map { "${it.type} ${it.properties}" }}")
        }
        println("   reports left stored: ${storedReports().size}")
    }
}
