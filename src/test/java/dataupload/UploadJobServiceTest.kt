package dataupload

import android.Manifest
import android.os.Build
import app.model.AndroidPermission.PermissionStatus
import app.model.RemoteConfig.DataToCollect.DEVICE_MODEL
import app.model.RemoteConfig.DataToCollect.PERMISSIONS
import app.model.UploadConfig
import app.solretra.injection.ServiceLocator
import backend.Backend
import co.solretra.sdk.internal.dataupload.UploadJobService
import device.scan.RealtimeConfig
import device.scan.UploadSchedulingConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UploadJobServiceTest {
    private val backend = Backend()

    @After
    fun tearDown() = backend.close()

    /**
     * ONLY_WITH_RECORDED_DATA makes a run with an empty store send nothing.
     */
    private fun start(maxPayloadSize: Int = 100_000, throttleMillis: Long = 0, realtime: RealtimeConfig? = null) {
        val upload = UploadConfig(timeout_millis = 5_000, max_payload_size = maxPayloadSize, throttle_millis = throttleMillis,
            upload_type = UploadConfig.UploadType.ONLY_WITH_RECORDED_DATA)
        backend.remoteConfig = remoteConfig(backend, PERMISSIONS, DEVICE_MODEL,
            upload = UploadSchedulingConfig(periodMillis = 3_600_000, upload = upload), realtime = realtime)
        val app = startSdk(backend)
        // Only fine location is granted, after start.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @Test
    fun storedRowsAreSentAsOneScanAndDeleted() {
        start()
        val ids = listOf(storeEvent("a"), storeEvent("b"))
        val stored = storedEvents()

        assertFalse(runJob(UploadJobService::class.java).isRescheduleNeeded)

        val scan = backend.uploads.single()
        // The uploaded events are the stored ones with sequenceNumber set to their row id.
        assertEquals(stored.zip(ids) { event, id -> event.copy(sequenceNumber = id) }, scan.events)
        assertEquals(ServiceLocator.deviceIdentifiers().getInstallationId(), scan.deviceIds!!.installation_id)
        val device = scan.deviceStatus!!.android_device!!
        assertEquals(Build.MODEL, device.model)
        // Only DEVICE_MODEL is collected, so no manufacturer is sent.
        assertNull(device.manufacturer)
        val permissions = scan.deviceStatus!!.android_application!!.permissions.associate { it.name to it.status }
        assertEquals(PermissionStatus.GRANTED, permissions[Manifest.permission.ACCESS_FINE_LOCATION])
        // Coarse is declared but not granted; background location is not declared at all.
        assertEquals(PermissionStatus.DENIED_AND_DECLARED, permissions[Manifest.permission.ACCESS_COARSE_LOCATION])
        assertEquals(PermissionStatus.DENIED_AND_UNDECLARED, permissions[Manifest.permission.ACCESS_BACKGROUND_LOCATION])
        assertEquals(false, scan.deviceStatus!!.android_application!!.backgroundLocationAllowed)
        assertEquals(emptyList<Any>(), storedEvents())
    }

    @Test
    fun rowsBeyondMaxPayloadSizeGoInTheNextRun() {
        // Room for two events of this encoded size, so three go as 2, then 1.
        start(maxPayloadSize = 2 * event("event-0").encode().size)
        repeat(3) { storeEvent("event-$it") }

        runJob(UploadJobService::class.java)
        runJob(UploadJobService::class.java)

        assertEquals(listOf(2, 1), backend.uploads.map { it.events.size })
        assertEquals(emptyList<Any>(), storedEvents())
        runJob(UploadJobService::class.java)
        assertEquals("an empty store sends nothing", 2, backend.uploads.size)
    }

    @Test
    fun runInsideThrottleIntervalWaitsUnlessARealtimeRowIsRecent() {
        // One-hour throttle; realtime rows count only while younger than 60_000 ms.
        start(throttleMillis = 3_600_000, realtime = RealtimeConfig(max_sample_age_millis = 60_000))
        storeEvent("first")
        runJob(UploadJobService::class.java)
        storeEvent("second")
        // 120_000 ms old, beyond the 60_000 ms age, so the throttle still holds.
        storeEvent("old realtime", realtime = true, createdTime = System.currentTimeMillis() - 120_000)

        runJob(UploadJobService::class.java)
        assertEquals(1, backend.uploads.size)
        assertEquals(2, storedEvents().size)

        // A fresh realtime row lifts the throttle, and all three stored rows go together.
        storeEvent("realtime", realtime = true)
        runJob(UploadJobService::class.java)
        assertEquals(listOf(1, 3), backend.uploads.map { it.events.size })
        assertTrue(backend.uploads.last().realTime!!)
    }

    @Test
    fun failingBackendKeepsTheRowsAndReschedules() {
        start()
        storeEvent("kept")
        backend.failureStatus = 500

        // A 500 status keeps the row and asks the scheduler to retry the job.
        assertTrue(runJob(UploadJobService::class.java).isRescheduleNeeded)
        assertEquals(1, storedEvents().size)
    }
}
