package ar.dorririx

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.content.pm.ConfigurationInfo
import android.os.Looper
import com.google.ar.core.CameraConfig
import com.google.ar.core.exceptions.UnavailableApkTooOldException
import com.google.ar.core.exceptions.UnavailableException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ArSessionHelperTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun createArSessionNeedsTheCameraPermissionAndTakesThe30FpsConfigWithoutDepth() {
        // Without the camera permission no session is created and null is returned.
        assertNull(ArSessionHelper.createArSession(activity, false, false))

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val session = ArSessionHelper.createArSession(activity, false, false)!!
        // The chosen config targets 30 fps and leaves the depth sensor unused.
        assertEquals(
            CameraConfig(CameraConfig.TargetFps.TARGET_FPS_30, CameraConfig.DepthSensorUsage.DO_NOT_USE),
            session.cameraConfig,
        )
    }

    @Test
    fun isDeviceSupportedFinishesTheActivityWithAToastBelowGles3() {
        val activityManager = activity.getSystemService(ActivityManager::class.java)
        // reqGlEsVersion holds the major version in the high 16 bits, so 0x30001 is 3.1 and
        // 0x20000 is 2.0.
        shadowOf(activityManager).setDeviceConfigurationInfo(ConfigurationInfo().apply { reqGlEsVersion = 0x30001 })
        assertTrue(ArSessionHelper.isDeviceSupported(activity))
        assertFalse(activity.isFinishing)

        shadowOf(activityManager).setDeviceConfigurationInfo(ConfigurationInfo().apply { reqGlEsVersion = 0x20000 })
        // Below 3.0 the check fails, finishes the activity and shows a toast.
        assertFalse(ArSessionHelper.isDeviceSupported(activity))
        assertTrue(activity.isFinishing)
        assertEquals("Sceneform requires OpenGL ES 3.0 or later", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun errorsAreShownAsToasts() {
        // A too-old ARCore gets its own message, and any other UnavailableException gets the
        // generic one.
        ArSessionHelper.showSessionError(activity, UnavailableApkTooOldException())
        assertEquals("Please update ARCore", ShadowToast.getTextOfLatestToast())
        ArSessionHelper.showSessionError(activity, UnavailableException())
        assertEquals("Failed to create AR session", ShadowToast.getTextOfLatestToast())

        ArSessionHelper.logError(activity, "No session", IllegalStateException("camera busy"))
        // logError posts its toast to the main looper, so the looper is run before the toast is
        // read. The text is the prefix, a colon, then the cause's message.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("No session: camera busy", ShadowToast.getTextOfLatestToast())
    }
}
