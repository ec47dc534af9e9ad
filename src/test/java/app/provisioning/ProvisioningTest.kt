package app.provisioning

import android.app.Activity
import android.os.Parcel
import app.sdk.SdkContextWrapper
import cardview.PushEphemeralKey
import com.stripe.android.pushProvisioning.PushProvisioningActivity
import com.stripe.android.pushProvisioning.PushProvisioningActivityStarter
import host.HostContext
import messaging.MessageChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import t8.h_2

@RunWith(RobolectricTestRunner::class)
class ProvisioningTest {

    @Test
    fun formManagerSettersReachTheView() {
        // The channel discards every message because this test only checks that the setters store
        // their values on the view.
        val context = SdkContextWrapper(HostContext(RuntimeEnvironment.getApplication()), MessageChannel { _, _ -> }) { Sdk() }
        val manager = FormViewManager()
        val view = manager.createViewInstance(context)
        val style = h_2()
        manager.setFormStyle(view, style)
        manager.setCompanyName(view, "Acme")
        assertSame(style, view.style)
        assertEquals("Acme", view.company)
    }

    @Test
    fun startProvisioningStartsTheActivityWithDescriptionAndKeyProvider() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val key = PushEphemeralKey("ek_test_1")
        // Starts the provisioning activity for result, carrying the card description and the
        // ephemeral key.
        PushProvisioningLauncher().startProvisioning(activity, "Visa 4242", key)

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PushProvisioningActivityStarter.REQUEST_CODE, started.requestCode)
        assertEquals(PushProvisioningActivity::class.java.name, started.intent.component!!.className)
        assertEquals("Visa 4242", started.intent.getStringExtra(PushProvisioningActivityStarter.EXTRA_CARD_DESCRIPTION))
        assertSame(key, started.intent.getParcelableExtra(PushProvisioningActivityStarter.EXTRA_KEY_PROVIDER, PushEphemeralKey::class.java))
        // The default given here is true, so reading false proves the extra was set to false.
        assertFalse(started.intent.getBooleanExtra(PushProvisioningActivityStarter.EXTRA_LOGGING, true))
    }

    @Test
    fun keyProviderCarriesItsKeyThroughAParcel() {
        val parcel = Parcel.obtain()
        PushEphemeralKey("ek_test_2").writeToParcel(parcel, 0)
        // Rewinds so createFromParcel reads from the start of what was just written.
        parcel.setDataPosition(0)
        val copy = PushEphemeralKey.createFromParcel(parcel)
        parcel.recycle()

        // Writing the copy again shows it holds the same key, written as the first string in the
        // parcel.
        val out = Parcel.obtain()
        copy.writeToParcel(out, 0)
        out.setDataPosition(0)
        assertEquals("ek_test_2", out.readString())
        out.recycle()
    }
}
