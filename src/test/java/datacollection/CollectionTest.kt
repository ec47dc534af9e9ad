package datacollection

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.job.JobScheduler
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.os.SystemClock
import app.collector.config2.AndroidPositionTaskConfig
import app.collector.config2.DataCollectionConfig2
import app.collector.config2.DataStoreLimitsConfig
import app.collector.config2.DataToCollect
import app.collector.config2.LocationProviderConfig
import app.collector.config2.ProviderCollectionConfig
import app.collector.config2.PositionConfig as AppliedPositionConfig
import app.collector.config2.WifiFingerprintsConfig as WifiConfig
import app.logging.LogLevel
import app.logging.LogSink
import app.logging.Logger
import app.model.GeofenceEventReport
import app.model.UploadConfig
import app.solretra.injection.ServiceLocator
import app.storage.DataItemEntity.ReportType
import backend.Backend
import co.solretra.sdk.internal.scheduling.CollectorAlarmReceiver
import co.solretra.sdk.internal.scheduling.CollectorJobService
import device.scan.AndroidCollectionSchedulingConfig
import device.scan.AndroidPositionProviderConfig
import device.scan.Area
import device.scan.AreasConfig
import device.scan.Circle
import device.scan.CollectorAlarmConfig
import device.scan.CollectorAndroidProviderPositionUpdateConfig
import device.scan.CollectorEventConfig
import device.scan.CollectorJobConfig
import device.scan.ConnectedWifiReport
import device.scan.Coordinates2
import device.scan.DataCollection
import device.scan.DataStoreLimits
import device.scan.GeofencingConfig
import device.scan.InstantCollection
import device.scan.InstantCollection2
import device.scan.PositionConfig
import device.scan.PositionReport
import device.scan.RealtimeConfig
import device.scan.WifiFingerprintsConfig
import device.scan.WifiFingerprintsReport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import report.cache.StreamChangeTracker
import sdk.client.SdkFacade
import java.util.concurrent.CopyOnWriteArrayList
import app.collector.config2.RemoteConfig as AppliedConfig
import app.model.RemoteConfig as ModelRemoteConfig

@RunWith(RobolectricTestRunner::class)
class CollectionTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val locationManager = app.getSystemService(LocationManager::class.java)
    private val wifiManager = app.getSystemService(WifiManager::class.java)
    private val alarmManager = app.getSystemService(AlarmManager::class.java)
    private val jobScheduler = app.getSystemService(JobScheduler::class.java)!!
    private val backend = Backend()
    /**
     * The log sink may be called from other threads while waitUntil reads and prints this list.
     */
    private val logs = CopyOnWriteArrayList<String>()

    /**
     * Throttles of 0 let every run collect again instead of skipping a recent sample.
     */
    private val collection = DataCollection(
        wifiFingerprints = WifiFingerprintsConfig(timeout_millis = 1_000, instant_collection = InstantCollection(throttleMillis = 0)),
        position = PositionConfig(android_providers = listOf(
            AndroidPositionProviderConfig(name = LocationManager.GPS_PROVIDER, instantCollection = InstantCollection2(throttleMillis = 0))
        )),
    )
    /**
     * All three collectors share one collection; only the provider update carries an upload
     * config, and ALWAYS with throttle 0 makes each of its runs upload.
     */
    private val collectors = AndroidCollectionSchedulingConfig(
        collector_job = CollectorJobConfig(period_millis = 900_000, timeout_millis = 5_000, data_collection = collection),
        collector_alarm = CollectorAlarmConfig(periodMillis = 600_000, timeoutMillis = 5_000, canWakeupDevice = true, dataCollection = collection),
        collector_android_position_update = CollectorAndroidProviderPositionUpdateConfig(
            providerName = LocationManager.GPS_PROVIDER, minTimeMillis = 60_000, minDistanceMeters = 0f, timeoutMillis = 5_000,
            dataCollection = collection,
            upload = UploadConfig(timeout_millis = 5_000, max_payload_size = 100_000, throttle_millis = 0, upload_type = UploadConfig.UploadType.ALWAYS),
        ),
    )

    @Before
    fun setUp() {
        // Earlier tests in this sandbox may have started the SDK with another application.
        dataupload.newProcess()
        // Runs after newProcess, which clears the locator's instances.
        ServiceLocator.setContext(app)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        dataupload.pointAt(backend.baseUrl)
    }

    @After
    fun tearDown() = backend.close()

    private fun start(scheduling: AndroidCollectionSchedulingConfig?, areas: AreasConfig? = null) {
        // Set before the SDK starts, so its first config fetch gets this config.
        backend.remoteConfig = ModelRemoteConfig(
            android_enabled = true, configuration_version = "v1", configuration_refresh_period_millis = 3_600_000,
            base_url = backend.baseUrl, areas_config = areas, realtime_config = RealtimeConfig(max_sample_data_age_millis = 60_000),
            data_store_limits = DataStoreLimits(maxCachePayloadSize = 100_000, maintenanceThrottleMillis = 0),
            android_collection_scheduling = scheduling,
        )
        SdkFacade.create(app, "testkey").start()
        // Added after start, so messages logged while starting are not captured.
        Logger.sinks += object : LogSink {
            override val level = LogLevel.VERBOSE
            override fun log(level: LogLevel, message: String, tag: String?) {
                logs += message
            }
        }
    }

    /**
     * Broadcasts and Dispatchers.Main work run only when the main looper is idled, so each check
     * idles it first; gives up after 15 s and prints the captured log.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.nanoTime() + 15_000_000_000
        while (!condition()) {
            check(System.nanoTime() < end) { "Timed out; log: $logs" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private class Row(val type: ReportType, val report: Any, val realtime: Boolean)

    /**
     * Rows come back in insertion order; the type column holds the ReportType ordinal and realtime
     * holds 1 for true.
     */
    private fun rows(): List<Row> = ServiceLocator.eventStore().writableDatabase
        .rawQuery("SELECT _id, type, payload, realtime FROM dataItems ORDER BY _id", null).use { cursor ->
            generateSequence { cursor.takeIf { it.moveToNext() } }.map {
                val type = ReportType.values()[it.getInt(1)]
                Row(type, ServiceLocator.eventStore().entityMapper.decodePayload<Any>(it, type), it.getInt(3) == 1)
            }.toList()
        }

    /**
     * Latitudes of position reports only, in row order.
     */
    private fun positions() = rows().mapNotNull { (it.report as? PositionReport)?.sample?.latitude }

    /**
     * Time and elapsed-realtime are now, so the fix counts as fresh; tests subtract from time to
     * make it stale.
     */
    private fun fix(latitude: Double, longitude: Double = 13.4) = Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude
        this.longitude = longitude
        accuracy = 5f
        time = System.currentTimeMillis()
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }

    /**
     * The scan and the connection share one BSSID, so a run stores both a fingerprint and a
     * connected Wi-Fi report.
     */
    private fun wifiAround() {
        shadowOf(wifiManager).setScanResults(listOf(ScanResult().apply {
            BSSID = "00:11:22:33:44:55"; SSID = "home"; level = -50; frequency = 2412; timestamp = 5_000_000
        }))
        shadowOf(wifiManager).setConnectionInfo(
            WifiInfo.Builder().setSsid("home".toByteArray()).setBssid("00:11:22:33:44:55").setNetworkId(1).build()
        )
    }

    /**
     * Counts exact log lines, so this depends on the receiver's message text.
     */
    private fun receiverFinished(name: String) = logs.count { it == "$name: pending result finished" }

    @Test
    fun appliedConfigArmsTheCollectorsAndAConfigWithoutThemCancelsThem() {
        start(collectors)
        waitUntil { jobScheduler.getPendingJob(7003) != null }
        assertEquals(CollectorJobService::class.java.name, jobScheduler.getPendingJob(7003)!!.service.className)
        // One alarm only; the wakeup type follows canWakeupDevice = true and the interval is the
        // 600_000 ms period.
        val alarm = shadowOf(alarmManager).scheduledAlarms.single()
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type)
        assertEquals(600_000, alarm.interval)
        assertEquals(CollectorAlarmReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
        assertEquals(1, shadowOf(locationManager).getLocationUpdatePendingIntents(LocationManager.GPS_PROVIDER).size)

        val withoutCollectors = AppliedConfig("v2", backend.baseUrl, DataToCollect(emptySet()), 3_600_000, null, null, null)
        // Launched on Main, so it runs while waitUntil idles the looper.
        CoroutineScope(Dispatchers.Main).launch { ServiceLocator.configApplier().applyConfiguration(withoutCollectors) }
        waitUntil { jobScheduler.getPendingJob(7003) == null }
        assertTrue(shadowOf(alarmManager).scheduledAlarms.isEmpty())
        assertTrue(shadowOf(locationManager).getLocationUpdatePendingIntents(LocationManager.GPS_PROVIDER).isEmpty())
    }

    @Test
    fun collectorJobAlarmAndProviderUpdateEachStoreReports() {
        start(collectors)
        // The provider update being registered shows the config has been applied.
        waitUntil { shadowOf(locationManager).getLocationUpdatePendingIntents(LocationManager.GPS_PROVIDER).isNotEmpty() }

        // An alarm intent without its config is rejected.
        app.sendBroadcast(Intent(app, CollectorAlarmReceiver::class.java))
        // Waits for the receiver to finish before the log and rows are checked.
        waitUntil { receiverFinished("CollectorAlarmReceiver") == 1 }
        assertTrue(logs.any { it.startsWith("Task scheduled by CollectorAlarmReceiver has failed") })
        assertTrue(rows().isEmpty())

        wifiAround()
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(52.5))
        // Rows are stored in the order position, Wi-Fi fingerprints, connected Wi-Fi.
        dataupload.runJob(CollectorJobService::class.java)
        assertEquals(listOf(ReportType.POSITION_REPORT, ReportType.WIFI_COLLECTION_REPORT, ReportType.CONNECTED_WIFI_REPORT), rows().map { it.type })
        assertEquals(listOf(52.5), positions())
        val wifi = rows()[1].report as WifiFingerprintsReport
        assertEquals(listOf("00:11:22:33:44:55" to -50), wifi.samples.map { it.bssid to it.level })
        assertEquals("00:11:22:33:44:55", (rows()[2].report as ConnectedWifiReport).sample!!.bssid)

        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(52.6))
        shadowOf(alarmManager).fireAlarm(shadowOf(alarmManager).scheduledAlarms.single())
        waitUntil { receiverFinished("CollectorAlarmReceiver") == 2 }
        // The Wi-Fi around did not change, so only the new position is stored.
        assertEquals(listOf(52.5, 52.6), positions())
        // Three rows from the job plus the alarm's new position.
        assertEquals(4, rows().size)

        // The provider update's config uploads what is stored.
        shadowOf(locationManager).simulateLocation(fix(52.7))
        // The provider update uploads all three stored positions, not just its own fix.
        waitUntil { backend.uploads.isNotEmpty() }
        assertEquals(listOf(52.5, 52.6, 52.7), backend.uploads.single().positions.map { it.sample!!.latitude })
        // Rows are deleted after the upload, so this waits for that.
        waitUntil { rows().isEmpty() }
    }

    @Test
    fun geofenceTransitionsOfARealtimeAreaAreStoredAsRealtimeReports() {
        val areas = AreasConfig(
            geofencing_config = GeofencingConfig(geofence_limit = 10, loitering_delay_millis = 60_000),
            areas_to_track = listOf(Area(id = "area-1", realtime_upload = true,
                circle = Circle(center = Coordinates2(48.0, 11.0), radius_meters = 200, geofence_enabled = true))),
        )
        start(AndroidCollectionSchedulingConfig(collector_geofence_event = CollectorEventConfig(
            timeout_millis = 5_000, data_collection = DataCollection(position = collection.position),
        )), areas)
        waitUntil { app.getSharedPreferences("Pn7cV3yTgK", 0).getStringSet("Rk4tZ8wQnB", null).orEmpty().isNotEmpty() }

        // 48.1 is about 11 km north of the centre and outside the 200 m circle; 48.0005 is about
        // 56 m north and inside it, so this pair is an entry.
        shadowOf(locationManager).simulateLocation(fix(48.1, 11.0))
        shadowOf(locationManager).simulateLocation(fix(48.0005, 11.0))
        // Two rows: the geofence event and its position report.
        waitUntil { rows().size == 2 }
        val event = rows().first().report as GeofenceEventReport
        assertEquals(GeofenceEventReport.Transition.ENTER, event.type)
        assertEquals(GeofenceEventReport.Provider.GMS, event.geofence_provider)
        assertEquals(listOf("co.solretra.sdk.area-1"), event.area_ids)
        assertEquals(48.0005, event.position_sample!!.latitude!!, 1e-9)
        assertEquals(listOf(48.0005), positions())

        // Leaving: the fix is outside every area, so only the event's area id makes these rows realtime.
        shadowOf(locationManager).simulateLocation(fix(48.1, 11.0))
        waitUntil { rows().size == 4 }
        assertEquals(GeofenceEventReport.Transition.EXIT, (rows()[2].report as GeofenceEventReport).type)
        assertEquals(listOf(48.0005, 48.1), positions())
        assertTrue(rows().all { it.realtime })
    }

    @Test
    fun aStaleFixInARealtimeAreaIsNotRealtimeWhileAFreshOneIsUploadedAtOnce() {
        val areas = AreasConfig(areas_to_track = listOf(Area(id = "area-2", realtime_upload = true,
            circle = Circle(center = Coordinates2(48.0, 11.0), radius_meters = 200, geofence_enabled = false))))
        start(AndroidCollectionSchedulingConfig(collector_job = CollectorJobConfig(
            period_millis = 900_000, timeout_millis = 5_000, data_collection = DataCollection(position = collection.position),
            upload = UploadConfig(timeout_millis = 5_000, max_payload_size = 100_000, throttle_millis = 3_600_000,
                upload_type = UploadConfig.UploadType.ONLY_WITH_RECORDED_DATA),
        )), areas)
        waitUntil { jobScheduler.getPendingJob(7003) != null }
        // A run without a fix uploads nothing and starts the upload throttle.
        dataupload.runJob(CollectorJobService::class.java)

        // The fix is 600_000 ms (10 min) old, beyond the 60_000 ms realtime age, so its row is not
        // realtime and the one-hour throttle holds the upload.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(48.0005, 11.0).apply { time -= 600_000 })
        dataupload.runJob(CollectorJobService::class.java)
        assertEquals(listOf(false), rows().map { it.realtime })
        assertTrue(backend.uploads.isEmpty())

        // A fresh fix in the area is realtime, so it is uploaded despite the throttle, together
        // with the earlier stored position.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(48.0006, 11.0))
        dataupload.runJob(CollectorJobService::class.java)
        assertTrue(backend.uploads.single().realTime!!)
        assertEquals(listOf(48.0005, 48.0006), backend.uploads.single().positions.map { it.sample!!.latitude })
    }

    private fun providerConfig(maxCachePayloadSize: Long?, wifi: WifiConfig?) = ProviderCollectionConfig(
        LocationManager.GPS_PROVIDER, 60_000, 0f,
        DataCollectionConfig2(DataToCollect(emptySet()), null, AppliedPositionConfig(
            listOf(AndroidPositionTaskConfig(LocationManager.GPS_PROVIDER, LocationProviderConfig(0), null, null)), null, null
        ), wifi),
        5_000, DataStoreLimitsConfig(maxCachePayloadSize, 0), null,
    )

    /**
     * Runs on the test thread; with no latitude the last fix stays, so the run sees the same
     * sample again.
     */
    private fun collect(config: ProviderCollectionConfig, latitude: Double? = null) = runBlocking {
        latitude?.let { shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(it)) }
        ServiceLocator.collectAndUploadTask().execute(config)
    }

    @Test
    fun repeatedSampleIsStoredOnceAndTheStoreKeepsItsNewestRowsWithinTheLimit() {
        wifiAround()
        val unlimited = providerConfig(null, WifiConfig(1_000, 0, null))
        collect(unlimited, 1.0)
        // Same position and Wi-Fi as the previous run, so nothing new is stored.
        collect(unlimited)
        assertEquals(listOf(ReportType.POSITION_REPORT, ReportType.WIFI_COLLECTION_REPORT, ReportType.CONNECTED_WIFI_REPORT), rows().map { it.type })
        collect(unlimited, 2.0)
        collect(unlimited, 3.0)
        // Two new positions; the Wi-Fi is unchanged, so 3 + 2 rows.
        assertEquals(5, rows().size)

        // Room for the two newest rows: a run that stores nothing new deletes the older ones.
        val newestTwo = ServiceLocator.eventStore().writableDatabase
            .rawQuery("SELECT payloadSize FROM dataItems ORDER BY _id DESC LIMIT 2", null)
            .use { generateSequence { it.takeIf { c -> c.moveToNext() }?.getLong(0) }.sum() }
        // Without Wi-Fi this run sees only the unchanged 3.0 fix, stores nothing, and the limit
        // keeps the two newest rows.
        collect(providerConfig(newestTwo, null))
        assertEquals(listOf(2.0, 3.0), positions())
        assertEquals(2, rows().size)
    }

    @Test
    fun aSavedNullSampleIsComparedAsItselfAndNotAsTheStreamsInitialValue() {
        val tracker = StreamChangeTracker<String> { "stored" }
        // "stored" equals the initial value (false); null differs (true); a second null equals the
        // saved null (false); "stored" differs from it (true).
        assertEquals(listOf(false, true, false, true), listOf("stored", null, null, "stored").map { tracker.updateIfChanged("s", it) })
    }

    @Test
    fun aWifiScanStoresWhatItsBroadcastBringsAndATimedOutScanTheCachedResults() {
        wifiAround()
        val scanning = providerConfig(null, WifiConfig(500, null, 0))
        fun wifiSamples() = rows().mapNotNull { it.report as? WifiFingerprintsReport }.map { r -> r.samples.map { it.bssid } }
        // This thread waits in runBlocking, so the scan's broadcast is not delivered in time.
        collect(scanning)
        // The timed-out scan stores the cached result.
        assertEquals(listOf(listOf("00:11:22:33:44:55")), wifiSamples())
        shadowOf(Looper.getMainLooper()).idle()

        // Runs on IO so this thread can watch and idle the main looper while the scan waits.
        val run = CoroutineScope(Dispatchers.IO).launch { ServiceLocator.collectAndUploadTask().execute(scanning) }
        // The scan has started once its broadcast is queued; the scan found another access point.
        val end = System.nanoTime() + 5_000_000_000
        // Spins for at most 5 s until the main looper has queued work.
        while (shadowOf(Looper.getMainLooper()).isIdle) check(System.nanoTime() < end) { "No scan; log: $logs" }.also { Thread.sleep(5) }
        // Changed after the scan started and before its broadcast is delivered.
        shadowOf(wifiManager).setScanResults(listOf(ScanResult().apply {
            BSSID = "66:77:88:99:aa:bb"; SSID = "cafe"; level = -70; frequency = 5180; timestamp = 6_000_000
        }))
        waitUntil { run.isCompleted }
        // The second report holds the new access point, so the broadcast's results were used, not
        // the cached ones.
        assertEquals(listOf(listOf("00:11:22:33:44:55"), listOf("66:77:88:99:aa:bb")), wifiSamples())
    }
}
