/*
 * Answers whether a named permission is granted, checking it against this process's own pid and
 * uid.
 */
package sysinfo

import android.content.Context
import android.content.pm.PackageManager

/** Provides utility methods for checking available permissions. */
class PermissionChecker(private val context: Context) {
  fun hasPermission(permissionName: String): Boolean {
    return context.checkPermission(
        permissionName,
        android.os.Process.myPid(),
        android.os.Process.myUid(),
    ) == PackageManager.PERMISSION_GRANTED
  }
}
