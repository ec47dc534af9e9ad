package cardview

import android.graphics.drawable.ColorDrawable
import app.provisioning.Sdk
import app.sdk.SdkContextWrapper
import host.HostContext
import messaging.MessageChannel
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import t8.h_2

@RunWith(RobolectricTestRunner::class)
class CardViewManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val context = SdkContextWrapper(HostContext(app), MessageChannel { _, _ -> }) { Sdk() }
    private val manager = CardViewManager(app)

    @Test
    fun createdViewTakesTheProps() {
        val view = manager.createViewInstance(context)
        val details = h_2()
        val source = h_2()
        manager.applyCardDetails(view, details)
        manager.applySourceMap(view, source)
        // The view is created on the given wrapper context, and the props are stored by reference.
        assertSame(context, view.context)
        assertSame(details, view.cardDetails)
        assertSame(source, view.sourceMap)
    }

    @Test
    fun droppingTheViewClearsItsImageRequests() {
        val view = manager.createViewInstance(context)
        view.setImageDrawable(ColorDrawable())
        // Dropping the view clears the drawable set on it.
        manager.onDropViewInstance(view)
        assertNull(view.drawable)
    }
}
