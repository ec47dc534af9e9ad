package app.push

import android.app.job.JobScheduler
import android.content.Intent
import android.util.Log
import app.model.EventType
import app.push2.PushRepository
import backend.Backend
import co.solretra.sdk.fcm.SolretraFcm
import co.solretra.sdk.fcm.internal.SolretraFirebaseMessagingService
import co.solretra.sdk.internal.push.notifications.NotificationClickHandlingActivity
import co.solretra.sdk.internal.push.notifications.NotificationDiscardReceiver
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
import org.robolectric.shadows.ShadowLog
import pushnotifications.NotificationData

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val backend = Backend()

    @After
    fun tearDown() = backend.close()

    private fun start() = startSdk(backend.apply { remoteConfig = remoteConfig(this) })

    private fun awaitEvent(type: EventType) = await { storedEvents().firstOrNull { it.type == type } }

    @Test
    fun newTokenIsStoredAndRegisteredByTheJob() {
        val app = start()
        Robolectric.buildService(SolretraFirebaseMessagingService::class.java,
            Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "tok-1")).create().startCommand(0, 1)

        assertEquals("tok-1", PushRepository().getToken(app))
        val job = app.getSystemService(JobScheduler::class.java)!!.getPendingJob(7002)!!
        assertEquals(PushTokenRegistrationJobService::class.java.name, job.service.className)
        assertFalse(runJob(PushTokenRegistrationJobService::class.java).isRescheduleNeeded)
        val scan = backend.uploads.single()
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
        assertFalse(SolretraFcm.onMessageReceived(RemoteMessage(mapOf("title" to "the host app's own"))))
        assertTrue(SolretraFcm.onMessageReceived(RemoteMessage(mapOf(PushDeliveryHandler.KEY_PUSH_ID to "p2"))))
    }

    @Test
    fun notificationTapAndDiscardAreRecorded() {
        val app = start()
        val activity = Robolectric.buildActivity(NotificationClickHandlingActivity::class.java,
            Intent(app, NotificationClickHandlingActivity::class.java)
                .putExtra(NotificationClickHandlingActivity.KEY_NOTIFICATION_DATA, NotificationData("p3"))).create().get()
        app.sendBroadcast(Intent(app, NotificationDiscardReceiver::class.java).putExtra("apv7K3aJCi", "p4"))

        assertTrue(activity.isFinishing)
        assertEquals(mapOf("id" to "p3"), awaitEvent(EventType.PUSH_TAP).properties)
        assertEquals(mapOf("id" to "p4"), awaitEvent(EventType.PUSH_DISCARD).properties)
    }

    @Test
    fun tokenJobWithoutConfigWarnsAndAsksToBeRetried() {
        startSdk(backend)
        assertTrue(runJob(PushTokenRegistrationJobService::class.java).isRescheduleNeeded)
        assertTrue(ShadowLog.getLogs().any { it.type == Log.WARN && "config is not available" in it.msg })
        assertTrue(backend.uploads.isEmpty())
    }
}
