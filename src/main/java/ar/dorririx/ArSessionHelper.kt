/*
 * Static helpers that check whether an activity can run AR and then open an ARCore session for it.
 * isDeviceSupported rejects devices below Android N or OpenGL ES 3.0 and finishes the activity.
 * createArSession needs the camera permission, which hasCameraPermission and
 * requestCameraPermission handle, before it asks ARCore to install or update and then builds and
 * configures a session. Failures become log entries and long toasts, through showSessionError for
 * session exceptions and through logError, which posts its toast to the main thread.
 */
package ar.dorririx

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.ar.core.ArCoreApk
import com.google.ar.core.CameraConfig
import com.google.ar.core.CameraConfigFilter
import com.google.ar.core.Session
import com.google.ar.core.exceptions.UnavailableApkTooOldException
import com.google.ar.core.exceptions.UnavailableArcoreNotInstalledException
import com.google.ar.core.exceptions.UnavailableDeviceNotCompatibleException
import com.google.ar.core.exceptions.UnavailableException
import com.google.ar.core.exceptions.UnavailableSdkTooOldException
import java.util.EnumSet
import java.util.Objects

class ArSessionHelper {
    companion object {
        /**
         * Full class name, package included, is the log tag here; logError uses the caller's
         * simple class name instead.
         */
        private val TAG = ArSessionHelper::class.java.name
        /**
         * Compared with the parsed GL version string in isDeviceSupported.
         */
        private const val MIN_GL_VERSION = 3.0
        private const val CAMERA_PERMISSION = Manifest.permission.CAMERA

        /**
         * Returns false and displays an error message if Sceneform can not run, true if Sceneform can run on this device.
         * Sceneform requires Android N on the device as well as OpenGL 3.0 capabilities. Finishes the activity if Sceneform can
         * not run
         */
        fun isDeviceSupported(activity: Activity): Boolean {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Log.e(TAG, "Sceneform requires Android N or later")
                Toast.makeText(activity, "Sceneform requires Android N or later", Toast.LENGTH_LONG).show()
                activity.finish()
                return false
            }
            // Reads the device's OpenGL ES version as a major.minor string from the activity
            // manager's configuration info.
            val openGlVersionString = (Objects.requireNonNull(activity.getSystemService(Context.ACTIVITY_SERVICE)) as ActivityManager).deviceConfigurationInfo.glEsVersion
            // Parsed as a decimal, so "3.2" gives 3.2 and passes, while "2.0" gives 2.0, fails,
            // and finishes the activity.
            if (openGlVersionString.toDouble() < MIN_GL_VERSION) {
                Log.e(TAG, "Sceneform requires OpenGL ES 3.0 later")
                Toast.makeText(activity, "Sceneform requires OpenGL ES 3.0 or later", Toast.LENGTH_LONG)
                    .show()
                activity.finish()
                return false
            }
            return true
        }

        /**
         * Creates an ARCore session limited to 30 fps camera configs without a depth sensor.
         * Returns null without the camera permission or while an ARCore install is requested.
         */
        @Throws(UnavailableException::class)
        fun createArSession(activity: Activity, installRequested: Boolean, useFrontCam: Boolean): Session? {
            // Checked first, so no install prompt or session creation happens without the camera
            // grant.
            if (!hasCameraPermission(activity)) {
                return null
            }
            val session: Session
            // First we make sure that ARCore is installed and up to date.
            session = when (ArCoreApk.getInstance().requestInstall(activity, !installRequested)) {
                // The negated installRequested flag is passed as requestInstall's user-requested
                // argument; on this status no session is built, and any other returned status
                // falls to the else branch.
                ArCoreApk.InstallStatus.INSTALL_REQUESTED -> {
                    Log.i(TAG, "ArCore INSTALL REQUESTED")
                    return null
                }

                else -> {
                    // The FRONT_CAMERA feature asks for a front-facing session; without it the
                    // session uses the default camera.
                    if (useFrontCam) {
                        Session(activity, EnumSet.of(Session.Feature.FRONT_CAMERA))
                    } else {
                        Session(activity)
                    }
                }
            }

            val cameraConfigFilter = CameraConfigFilter(session)
            cameraConfigFilter.setTargetFps(EnumSet.of(CameraConfig.TargetFps.TARGET_FPS_30))
            cameraConfigFilter.setDepthSensorUsage(EnumSet.of(CameraConfig.DepthSensorUsage.DO_NOT_USE))

            // Takes the first config the session lists for this filter and applies it before
            // returning, so callers get a session already configured.
            session.cameraConfig = session.getSupportedCameraConfigs(cameraConfigFilter)[0]

            return session
        }

        /**
         * Long toast centred on screen; its only caller is logError's main-thread post.
         */
        private fun showToast(context: Context, toastText: String) {
            val toast = Toast.makeText(
                context,
                toastText,
                Toast.LENGTH_LONG
            )
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }

        /**
         * Logs under the caller's simple class name and toasts the message, appending the
         * exception text; for example "Load failed" with message "timeout" shows "Load failed:
         * timeout".
         */
        fun logError(context: Context, errorMsg: String, e: Throwable?) {
            val exceptionTAG = context.javaClass.simpleName
            var toastText = errorMsg
            // The throwable is logged whenever one is given, but only a non-null message reaches
            // the toast text.
            if (e != null && e.message != null) {
                Log.e(exceptionTAG, errorMsg, e)
                toastText += ": " + e.message
            } else if (e != null) {
                Log.e(exceptionTAG, errorMsg, e)
            } else {
                Log.e(exceptionTAG, errorMsg)
            }
            // Posted to the main looper so this can be called from any thread, since a Toast must
            // be shown on a thread with a looper.
            Handler(Looper.getMainLooper()).post { showToast(context, toastText) }
        }

        /**
         * Show an AR session specific error.
         */
        fun showSessionError(activity: Activity, sessionException: UnavailableException) {
            // Known UnavailableException subtypes map to a short hint for the user; only the
            // fallback case is also logged.
            val message: String =
                if (sessionException is UnavailableArcoreNotInstalledException) {
                    "Please install ARCore"
                } else if (sessionException is UnavailableApkTooOldException) {
                    "Please update ARCore"
                } else if (sessionException is UnavailableSdkTooOldException) {
                    "Please update this app"
                } else if (sessionException is UnavailableDeviceNotCompatibleException) {
                    "This device does not support AR"
                } else {
                    Log.e(TAG, "Exception: $sessionException")
                    "Failed to create AR session"
                }
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
        }

        /**
         * Gate used by createArSession; when this is false, call requestCameraPermission first.
         */
        fun hasCameraPermission(activity: Activity): Boolean {
            return ContextCompat.checkSelfPermission(activity, CAMERA_PERMISSION) == PackageManager.PERMISSION_GRANTED
        }

        /**
         * The system's answer arrives in the activity's permission result callback, tagged with
         * requestCode.
         */
        fun requestCameraPermission(activity: Activity, requestCode: Int) {
            ActivityCompat.requestPermissions(activity, arrayOf(CAMERA_PERMISSION), requestCode)
        }
    }

}
