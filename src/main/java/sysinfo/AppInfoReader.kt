/*
 * Reads this app's own package entry from the package manager and copies its SDK levels, package
 * name and version name into an ApplicationInfo.
 */
package sysinfo

import android.content.Context
import android.os.Build

/**
 * sdkVersion decides whether minSdkVersion is read; below N that field comes back null.
 */
class AppInfoReader(private val context: Context, private val sdkVersion: Int = Build.VERSION.SDK_INT) {
  fun readAppInfo(): ApplicationInfo {
    val packageInfo = context.packageManager.getPackageInfo(
        context.packageName,
        0,
    )
    return ApplicationInfo(
        // minSdkVersion only exists from API 24 on.
        minSdkVersion = if (sdkVersion >= Build.VERSION_CODES.N) packageInfo.applicationInfo!!.minSdkVersion else null,
        targetSdkVersion = packageInfo.applicationInfo!!.targetSdkVersion,
        applicationId = packageInfo.packageName,
        applicationVersion = packageInfo.versionName,
    )
  }
}
