package co.solretra.sdk.gms

import android.app.Application
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import app.collector.config.sampleDataCollection
import app.collector.config.sampleRequest
import app.model.GeofenceEventReport
import app.model.RemoteConfig
import app.solretra.injection.ServiceLocator
import app.storage.DataItemEntity.ReportType
import backend.Backend
import co.solretra.sdk.internal.config.RemoteConfigRefreshService
import co.solretra.sdk.internal.scheduling.geofences.CollectionGmsGeofenceReceiver
import com.google.android.gms.location.LocationServices
import dataupload.await
import dataupload.newProcess
import dataupload.runJob
import dataupload.startSdk
import device.scan.AndroidCollectionSchedulingConfig
import device.scan.Area
import device.scan.AreasConfig
import device.scan.Circle
import device.scan.Coordinates2
import device.scan.CollectorFusedPositionUpdateConfig
import device.scan.GeofencingConfig
import device.scan.PositionReport
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The plug-in as the SDK loads it at start, delivering to the SDK's GMS receivers. */
@RunWith(RobolectricTestRunner::class)
class GmsReceiversTest {
    private val backend = Backend()
    private lateinit var app: Application

    @After
    fun tearDown() = backend.close()

    private val locationManager get() = shadowOf(app.getSystemService(LocationManager::class.java))

    /**
     * Enables the fused position collector. Areas, when given, add geofencing.
     */
    private fun config(areas: AreasConfig?) = RemoteConfig(
        android_enabled = true,
        configuration_version = "v1",
        configuration_refresh_period_millis = 86_400_000L,
        base_url = backend.baseUrl,
        android_collection_scheduling = AndroidCollectionSchedulingConfig(
            collector_gms_fused_position_update = CollectorFusedPositionUpdateConfig(
                dataCollection = sampleDataCollection, timeoutMillis = 30_000, request = sampleRequest
            )
        ),
        areas_config = areas,
    )

    private fun start(areas: AreasConfig? = null) {
        backend.remoteConfig = config(areas)
        app = startSdk(backend)
    }

    /** Lets a second pass, then reports a GPS location at that time. */
    private fun feed(latitude: Double, longitude: Double): Location {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            locationManager.simulateLocation(this)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Reads the stored payloads of one report type in insertion order. The type column holds the
     * enum ordinal.
     */
    private fun stored(type: ReportType): List<ByteArray> = ServiceLocator.eventStore().writableDatabase
        .rawQuery("SELECT payload FROM dataItems WHERE type = ? ORDER BY _id", arrayOf(type.ordinal.toString()))
        .use { c -> generateSequence { if (c.moveToNext()) c.getBlob(0) else null }.toList() }

    /**
     * The plug-in watches locations through a passive listener while geofences are registered, so
     * this list shows whether they are.
     */
    private fun passive() = locationManager.getLocationUpdateListeners(LocationManager.PASSIVE_PROVIDER)

    /** Starts with one geofenced area, "shop", and waits until the plug-in watches locations for it. */
    private fun startWithShopArea() {
        start(AreasConfig(
            geofencing_config = GeofencingConfig(loitering_delay_millis = 600_000),
            areas_to_track = listOf(Area(id = "shop", circle = Circle(Coordinates2(48.0, 11.0), 150, true))),
        ))
        await { passive().singleOrNull() }
    }

    @Test
    fun pluginLoadedAtStartDeliversUpdatesToThePositionReceiver() {
        start()
        val plugin = ServiceLocator.installedPlugins.single { it.artifactId == "plugin-gms" }
        // The expected plug-in version is pinned here.
        assertEquals("2.0.3", plugin.version)
        // Waits until the plug-in has a GPS request pending before feeding a fix.
        await { locationManager.getLocationUpdatePendingIntents(LocationManager.GPS_PROVIDER).singleOrNull() }

        val fix = feed(52.52, 13.4)

        // Reports are stored asynchronously, so this waits for the first one.
        val sample = PositionReport.ADAPTER.decode(await { stored(ReportType.POSITION_REPORT).firstOrNull() }).sample!!
        assertEquals(fix.latitude, sample.latitude!!, 1e-9)
        assertEquals(fix.longitude, sample.longitude!!, 1e-9)
    }

    @Test
    fun configuredGeofencesReportEnterAndExitUntilRemoved() {
        startWithShopArea()

        val events = { count: Int ->
            await { stored(ReportType.GEOFENCE_EVENT_REPORT).takeIf { it.size == count } }.map(GeofenceEventReport.ADAPTER::decode)
        }
        // 48.1 is about 11 km north of the centre, outside the 150 m circle. 48.0005 is about 56 m
        // away, inside it.
        feed(48.1, 11.0)
        feed(48.0005, 11.0)
        // Waiting for the enter event before leaving keeps the two transitions stored in order.
        events(1)
        feed(48.1, 11.0)
        val reported = events(2)
        assertEquals(listOf(GeofenceEventReport.Transition.ENTER, GeofenceEventReport.Transition.EXIT), reported.map { it.type })
        assertTrue(reported.first().area_ids.single().endsWith("shop"))
        assertEquals(GeofenceEventReport.Provider.GMS, reported.first().geofence_provider)

        // A config without areas, applied by the refresh job, must remove the geofences.
        backend.remoteConfig = config(null)
        runJob(RemoteConfigRefreshService::class.java)
        await { passive().takeIf { it.isEmpty() } }
        val sent = { shadowOf(app).broadcastIntents.count { it.component?.className == CollectionGmsGeofenceReceiver::class.java.name } }
        // Receiver broadcasts are counted before re-entering, and the count must not change.
        val before = sent()
        feed(48.0005, 11.0)
        assertEquals("no transition after removal", before, sent())

        // An intent without geofencing data, handled to the end: no event, nothing stored.
        val scope = CoroutineScope(Job())
        // A scope of its own lets the test wait for the receiver's work to finish before counting.
        CollectionGmsGeofenceReceiver(coroutineScope = scope).onReceive(app, Intent(app, CollectionGmsGeofenceReceiver::class.java))
        runBlocking { scope.coroutineContext[Job]!!.children.toList().joinAll() }
        // Still only the earlier enter and exit.
        assertEquals(2, stored(ReportType.GEOFENCE_EVENT_REPORT).size)
    }

    @Test
    fun geofencesDroppedAtRebootAreRegisteredAgainOnBootCompleted() {
        startWithShopArea()
        // The system forgets every geofence at reboot.
        LocationServices.getGeofencingClient(app).removeGeofences(listOf("co.solretra.sdk.shop"))
        // Waits until the removal takes effect.
        await { passive().takeIf { it.isEmpty() } }

        // Simulates the restart before the boot broadcast arrives.
        newProcess()
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))

        // The shop geofence is watched again.
        await { passive().singleOrNull() }
    }
}
