/*
 * Holds an app info reader, a permission checker and an API level, which defaults to the running
 * device's SDK_INT.
 */
package diagnostics

import android.os.Build
import sysinfo.AppInfoReader
import sysinfo.PermissionChecker

class BackgroundLocationPermissionChecker(
    val applicationInfoProvider: AppInfoReader,
    val permissionChecker: PermissionChecker,
    val apiLevel: Int = Build.VERSION.SDK_INT
)
