// Stand-in for androidx.core's ActivityCompat (aar-only): the permission request on the framework's own call.
package androidx.core.app

import android.app.Activity

object ActivityCompat {
    @JvmStatic
    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) =
        activity.requestPermissions(permissions, requestCode)
}
