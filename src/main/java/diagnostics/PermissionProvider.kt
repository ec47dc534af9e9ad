/*
 * Holds the requested-permission reader, the permission checker and the list of permissions to
 * report. That list defaults to DefaultPermissions.consideredPermissions().
 */
package diagnostics

import sysinfo.PermissionChecker
import sysinfo.RequestedPermissionReader

class PermissionProvider(
    val declaredPermissionProvider: RequestedPermissionReader,
    val permissionChecker: PermissionChecker,
    val consideredPermissions: List<String> = DefaultPermissions.consideredPermissions()
)
