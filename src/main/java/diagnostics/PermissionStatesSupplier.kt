/*
 * Reports each considered permission with one of three statuses, combining whether it is granted
 * and whether the app requests it. The result is a list of AndroidPermission in the
 * considered-list order.
 */
package diagnostics

import app.model.AndroidPermission
import app.model.AndroidPermission.PermissionStatus.DENIED_AND_DECLARED
import app.model.AndroidPermission.PermissionStatus.DENIED_AND_UNDECLARED
import app.model.AndroidPermission.PermissionStatus.GRANTED

class PermissionStatesSupplier(private val context: PermissionContext) : () -> Any? {

    override fun invoke(): Any? {
        val provider = context.permissionProvider

        // The requested permissions are read once, before the loop, rather than once per
        // permission.
        val declaredPermissions = provider.declaredPermissionProvider.getRequestedPermissions()
        return provider.consideredPermissions.map { permission ->
            val isGranted = provider.permissionChecker.hasPermission(permission)
            val isDeclared = declaredPermissions.contains(permission)

            // A granted permission is GRANTED whether or not it is declared. For example, granted
            // and undeclared gives GRANTED, while denied and declared gives DENIED_AND_DECLARED.
            val status = when {
                !isGranted && !isDeclared -> DENIED_AND_UNDECLARED
                !isGranted && isDeclared -> DENIED_AND_DECLARED
                isGranted -> GRANTED
                else -> null
            }

            AndroidPermission(permission, status)
        }
    }
}
