package sdk.client

import android.content.Intent
import android.util.Base64
import android.util.Log
import app.model.EventType
import app.solretra.injection.ServiceLocator
import app.storage.DataItemEntity.ReportType
import device.scan.AppEventReport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SdkFacadeTest {
    private val process = SdkProcess()

    @After
    fun tearDown() = process.close()

    /**
     * True if any line logged under the tag contains the text, at the given level when one is set.
     */
    private fun logged(text: String, level: Int? = null) =
        ShadowLog.getLogsForTag("Solretra").any { it.msg.contains(text) && (level == null || it.type == level) }

    @Test
    fun start_persistsTheConfiguration_loadsThePlugins_andAppliesTheRemoteConfig() {
        SdkFacade.create(process.app, "key").setDebugMode(true).start()

        val stored = ServiceLocator.staticClientConfigurationStore().read()!!
        assertEquals("key", stored.apiKey.authenticationKey)
        assertTrue(stored.enableDebugLogging)
        assertTrue(logged("Initialized plugins: plugin-fcm 2.0.3, plugin-gms 2.0.3"))
        // The config's refresh period schedules the refresh job; the collector job comes from a scheduler.
        process.await { process.jobs.getPendingJob(7001) != null && process.jobs.getPendingJob(7003) != null }
        // 3_600_000 ms is the hourly refresh period from SdkProcess's remote config; 1_200_000 ms
        // is its 20-minute collector period.
        assertEquals(3_600_000L, process.jobs.getPendingJob(7001)!!.intervalMillis)
        assertEquals(1_200_000L, process.jobs.getPendingJob(7003)!!.intervalMillis)
        // single() also checks that start made exactly one backend request.
        val request = process.backend.requests.single()
        assertEquals("Basic key", request.getFirst("Authorization"))
        assertEquals("fcm,gms", request.getFirst("Installed-Plugins"))
        assertTrue("debug mode shows debug lines", ShadowLog.getLogsForTag("Solretra").any { it.type == Log.DEBUG })

        // A second start with another key keeps the running key and logs an error, yet stores the
        // new key.
        SdkFacade.create(process.app, "other").start()
        assertEquals("key", ServiceLocator.sdkSettings.apiKey.authenticationKey)
        assertTrue(logged("API key was changed", Log.ERROR))
        assertEquals("other", ServiceLocator.staticClientConfigurationStore().read()!!.apiKey.authenticationKey)
    }

    @Test
    fun resume_rebuildsTheSdkFromWhatStartStored_andNeedsIt() {
        // resume throws IllegalStateException until a start has stored a configuration.
        assertThrows(IllegalStateException::class.java) { SdkFacade.resume(process.app) }
        SdkFacade.create(process.app, "key").start()
        process.newProcess()

        SdkFacade.resume(process.app)

        assertEquals("key", ServiceLocator.sdkSettings.apiKey.authenticationKey)
        SdkFacade.setUserId("user") // throws before the SDK is started
    }

    @Test
    fun apiKey_carriesAnOptionalBase64Region() {
        fun base64(text: String) = Base64.encodeToString(text.toByteArray(), Base64.NO_WRAP)
        // Rejected: an empty key, a key with two underscores, and a region not in lower case.
        for (key in listOf("", "a_b_c", "key_" + base64("EU"))) {
            assertThrows(key, IllegalArgumentException::class.java) { SdkFacade.create(process.app, key) }
        }
        process.pointAt(null)

        SdkFacade.create(process.app, "key_" + base64("eu")).start()

        // With no test URL set, the key's region "eu" decides the base URL.
        assertEquals("https://sdk.eu.acme.example/", ServiceLocator.sdkSettings.baseUrl)
    }

    @Test
    fun trackingOff_isStored_andStopsCollection() {
        SdkFacade.create(process.app, "key").start()
        // The job must exist first, so the later wait shows it was cancelled rather than never
        // scheduled.
        process.await { process.jobs.getPendingJob(7003) != null }

        SdkFacade.setTrackingEnabled(false)

        assertFalse(ServiceLocator.sdkStateStore().isSdkActive())
        process.await { process.jobs.getPendingJob(7003) == null }
    }

    @Test
    fun trackEvent_storesTheEvent_withTheUserIdSetBefore() {
        SdkFacade.create(process.app, "key").start()
        SdkFacade.setUserId("user-1")

        SdkFacade.trackEvent(AppEventType.PARCEL_DELIVERY, mapOf("parcel" to "42"))

        var event: AppEventReport? = null
        // await repeats the query until the first stored app event report can be decoded.
        process.await {
            ServiceLocator.eventStore().writableDatabase.rawQuery(
                "SELECT payload FROM dataItems WHERE type = ?", arrayOf(ReportType.APP_EVENT_REPORT.ordinal.toString())
            ).use { if (it.moveToFirst()) event = AppEventReport.ADAPTER.decode(it.getBlob(0)) }
            event != null
        }
        assertEquals(EventType.PARCEL_DELIVERY, event!!.type)
        assertEquals(mapOf("parcel" to "42"), event!!.properties)
        assertEquals("user-1", event!!.appState!!.custom_user_id)
    }

    @Test
    fun bootCompleted_reappliesTheStoredConfig() {
        SdkFacade.create(process.app, "key").start()
        process.await { process.jobs.getPendingJob(7003) != null }
        process.newProcess()
        // With all jobs cancelled, the pending collector job below can only come from the boot
        // broadcast.
        process.jobs.cancelAll()

        process.app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(process.app.packageName))

        process.await { process.jobs.getPendingJob(7003) != null }
        // Still one request: the boot path reuses the stored config and does not fetch it again.
        assertEquals("the stored config is used", 1, process.backend.requests.size)
    }
}
