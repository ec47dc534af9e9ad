/*
 * Supplies the wrapped application info's targetSdkVersion on each invocation, returned untyped as
 * Any?.
 */
package diagnostics

import sysinfo.ApplicationInfo

class PermissionProviderSupplier(private val appInfo: ApplicationInfo) : () -> Any? {

    override fun invoke() = appInfo.targetSdkVersion
}
