package co.solretra.sdk.gms

import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import app.model.FusedPositionRequest
import co.solretra.sdk.gms.internal.GmsPluginImpl
import co.solretra.sdk.internal.plugins.PluginLogger
import co.solretra.sdk.internal.plugins.location.CircularRegion
import co.solretra.sdk.internal.plugins.location.Coordinates
import co.solretra.sdk.internal.plugins.location.FusedPositionClient
import co.solretra.sdk.internal.plugins.location.Geofence
import co.solretra.sdk.internal.plugins.location.GeofenceException
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GmsPluginTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val locationManager = app.getSystemService(LocationManager::class.java)
    private val logger = object : PluginLogger {
        override fun v(message: String, throwable: Throwable?, tag: String?) {}
        override fun d(message: String, throwable: Throwable?, tag: String?) {}
        override fun i(message: String, throwable: Throwable?, tag: String?) {}
        override fun w(message: String, throwable: Throwable?, tag: String?) {}
        override fun e(message: String, throwable: Throwable?, tag: String?) {}
        override fun logNetworkError(message: String, throwable: Throwable, tag: String?) {}
    }
    private val plugin = GmsPluginImpl()
    /**
     * The 1000 ms interval is why feed lets one second pass before each fix.
     */
    private val request = FusedPositionClient.PositionRequest(FusedPositionRequest.Priority.HIGH_ACCURACY, 1000L, null, null, null, null, true)

    private fun location(latitude: Double, longitude: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude
        this.longitude = longitude
        time = System.currentTimeMillis()
        elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
    }

    /** Lets a second pass (the request's interval), then reports a location at that time. */
    private fun feed(latitude: Double, longitude: Double): Location {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return location(latitude, longitude).also {
            shadowOf(locationManager).simulateLocation(it)
            // Updates are delivered on the main looper, so it is run before returning.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun broadcasts(action: String) = shadowOf(app).broadcastIntents.filter { it.action == action }

    private fun pendingIntent(action: String) =
        PendingIntent.getBroadcast(app, 0, Intent(action).setPackage(app.packageName), PendingIntent.FLAG_MUTABLE)

    @Test
    fun fusedClientGivesLastLocationAndUpdates() = runBlocking {
        val client = plugin.getFusedPositionClientFactory(app, logger, Looper.getMainLooper()).getFusedPositionClient()!!
        val last = location(52.5, 13.4)
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, last)
        assertEquals(last, client.getLastLocation())

        val received = mutableListOf<Location>()
        // Unconfined starts collecting at once on this thread, so the listener is registered
        // before the first feed.
        val job = CoroutineScope(Dispatchers.Unconfined).launch {
            client.requestLocationUpdates(request).collect { received += it.getOrThrow() }
        }
        val first = feed(1.0, 2.0)
        val second = feed(3.0, 4.0)
        job.cancel()
        assertEquals(listOf(first, second), received)
        // Cancelling the collector removes its location listener.
        assertTrue(shadowOf(locationManager).locationUpdateListeners.isEmpty())
    }

    @Test
    fun pendingIntentUpdatesCarryTheLocationUntilRemoved() {
        val client = plugin.getFusedPositionClientFactory(app, logger, Looper.getMainLooper()).getFusedPositionClient()!!
        val intent = pendingIntent("updates")
        client.requestLocationUpdates(request, intent)
        val fix = feed(10.0, 20.0)
        // The broadcast carries the fix, and extractResult reads it back.
        assertEquals(fix, client.extractResult(broadcasts("updates").single()))

        client.removeUpdates(intent)
        feed(11.0, 21.0)
        // After removal no further broadcast is sent. An intent without location data gives null.
        assertEquals(1, broadcasts("updates").size)
        assertNull(client.extractResult(Intent("updates")))
    }

    @Test
    fun tooManyGeofencesIsReportedWithItsReason() = runBlocking {
        val client = plugin.getGeofencingClientFactory(app, logger).getGeofencingClient()!!
        // 0..100 is 101 fences, one more than the limit of 100.
        val fences = (0..100).map { Geofence("id$it", CircularRegion(Coordinates(0.0, it.toDouble()), 50), null, 0) }
        try {
            client.addGeofences(fences, pendingIntent("fences"))
            // The add must throw, so reaching this line fails the test.
            fail()
        } catch (e: GeofenceException) {
            assertEquals("Your app has registered more than 100 geofences", e.message)
        }
    }
}
