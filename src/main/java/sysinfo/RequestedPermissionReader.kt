/*
 * Lists the permissions this app declares, as reported by the package manager.
 */
package sysinfo

import android.content.Context
import android.content.pm.PackageManager

/** Reads requested permissions for this application. */
class RequestedPermissionReader(private val context: Context) {
  fun getRequestedPermissions(): List<String> {
    val packageInfo = context.packageManager.getPackageInfo(
        context.packageName,
        PackageManager.GET_PERMISSIONS,
    )
    // A null package info or a null permissions array yields an empty list.
    return packageInfo?.requestedPermissions?.toList() ?: emptyList()
  }
}
