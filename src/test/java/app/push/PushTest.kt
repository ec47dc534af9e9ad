package app.push

import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Intent
import android.util.Log
import app.model.EventType
import app.push2.PushRepository
import backend.Backend
import co.solretra.sdk.fcm.SolretraFcm
import co.solretra.sdk.fcm.internal.SolretraFirebaseMessagingService
import co.solretra.sdk.internal.push.notifications.NotificationClickHandlingActivity
import co.solretra.sdk.internal.push.token.PushTokenRegistrationJobService
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dataupload.await
import dataupload.remoteConfig
import dataupload.runJob
import dataupload.startSdk
import dataupload.storedEvents
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val backend = Backend()

    @After
    fun tearDown() = backend.close()

    /**
     * The remote config is set on the backend before the SDK starts. The no-config test calls
     * startSdk directly instead.
     */
    private fun start() = startSdk(backend.apply { remoteConfig = remoteConfig(this) })

    /**
     * Events are stored asynchronously, so this polls until the first one of the given type
     * appears.
     */
    private fun awaitEvent(type: EventType) = await { storedEvents().firstOrNull { it.type == type } }

    @Test
    fun newTokenIsStoredAndRegisteredByTheJob() {
        val app = start()
        Robolectric.buildService(SolretraFirebaseMessagingService::class.java,
            Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "tok-1")).create().startCommand(0, 1)

        assertEquals("tok-1", PushRepository().getToken(app))
        // The token is registered by the pending job with id 7002, not inline in the service.
        val job = app.getSystemService(JobScheduler::class.java)!!.getPendingJob(7002)!!
        assertEquals(PushTokenRegistrationJobService::class.java.name, job.service.className)
        // A successful run needs no reschedule and sends exactly one upload.
        assertFalse(runJob(PushTokenRegistrationJobService::class.java).isRescheduleNeeded)
        val scan = backend.uploads.single()
        // The registration upload is sent in real time and carries the new token as the device's
        // FCM token.
        assertTrue(scan.realTime!!)
        assertEquals("tok-1", scan.deviceIds!!.fcm_token)
    }

    @Test
    fun onlySdkMessagesAreHandledAndRecordTheirDelivery() {
        start()
        Robolectric.buildService(SolretraFirebaseMessagingService::class.java,
            Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra(PushDeliveryHandler.KEY_PUSH_ID, "p1").putExtra("campaign", "spring")).create().startCommand(0, 1)

        assertEquals(mapOf("id" to "p1", "campaign" to "spring"), awaitEvent(EventType.PUSH_DELIVERY).properties)
        // A message without the SDK's push id belongs to the host app, so the SDK does not handle
        // it and reports false.
        assertFalse(SolretraFcm.onMessageReceived(RemoteMessage(mapOf("title" to "the host app's own"))))
        assertTrue(SolretraFcm.onMessageReceived(RemoteMessage(mapOf(PushDeliveryHandler.KEY_PUSH_ID to "p2"))))
    }

    @Test
    fun sdkPushWithATitleOrTextIsShownAndItsTapAndDiscardAreRecorded() {
        val app = start()
        fun push(vararg data: Pair<String, String>) = Robolectric.buildService(SolretraFirebaseMessagingService::class.java,
            Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).apply { data.forEach { putExtra(it.first, it.second) } })
            .create().startCommand(0, 1)
        push(PushDeliveryHandler.KEY_PUSH_ID to "p3", PushDeliveryHandler.KEY_TITLE to "Sale", PushDeliveryHandler.KEY_TEXT to "Today only")
        push(PushDeliveryHandler.KEY_PUSH_ID to "p4", PushDeliveryHandler.KEY_TEXT to "Later")
        // p5 has neither title nor text, and the last message has no push id, so only p3 and p4
        // are shown. p4 has a null title.
        push(PushDeliveryHandler.KEY_PUSH_ID to "p5")
        push(PushDeliveryHandler.KEY_TITLE to "the host app's own")

        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(setOf("Sale" to "Today only", null to "Later"),
            shown.map { shadowOf(it).contentTitle?.toString() to shadowOf(it).contentText?.toString() }.toSet())
        val sale = shown.single { shadowOf(it).contentTitle == "Sale" }
        sale.contentIntent.send()
        // The tap goes through NotificationClickHandlingActivity, which records PUSH_TAP and
        // finishes at once.
        val tap = Robolectric.buildActivity(NotificationClickHandlingActivity::class.java, shadowOf(app).nextStartedActivity).create()
        assertTrue(tap.get().isFinishing)
        assertEquals(mapOf("id" to "p3"), awaitEvent(EventType.PUSH_TAP).properties)
        // The delete intent fires when the notification is dismissed and records PUSH_DISCARD with
        // the same id.
        sale.deleteIntent.send()
        assertEquals(mapOf("id" to "p3"), awaitEvent(EventType.PUSH_DISCARD).properties)
    }

    @Test
    fun tokenJobWithoutConfigWarnsAndAsksToBeRetried() {
        startSdk(backend)
        // Without remote config the job cannot register the token, so it asks to be rescheduled,
        // logs a warning and uploads nothing.
        assertTrue(runJob(PushTokenRegistrationJobService::class.java).isRescheduleNeeded)
        assertTrue(ShadowLog.getLogs().any { it.type == Log.WARN && "config is not available" in it.msg })
        assertTrue(backend.uploads.isEmpty())
    }
}
