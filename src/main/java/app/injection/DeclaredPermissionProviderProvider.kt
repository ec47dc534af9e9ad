package app.injection

import app.solretra.injection.ServiceLocator
import sysinfo.RequestedPermissionReader

object DeclaredPermissionProviderProvider : () -> RequestedPermissionReader {
    override fun invoke(): RequestedPermissionReader = RequestedPermissionReader(ServiceLocator.application())
}
