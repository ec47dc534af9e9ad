/*
 * Groups the app info reader, permission provider and background location checker that permission
 * reporting reads from.
 */
package diagnostics

import sysinfo.AppInfoReader

class PermissionContext(
    val applicationInfoProvider: AppInfoReader,
    val permissionProvider: PermissionProvider,
    val backgroundLocationPermissionChecker: BackgroundLocationPermissionChecker
)
