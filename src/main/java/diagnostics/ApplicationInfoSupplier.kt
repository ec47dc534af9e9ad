/*
 * Supplies the wrapped application info's minSdkVersion on each invocation, returned untyped as
 * Any?.
 */
package diagnostics

import sysinfo.ApplicationInfo

class ApplicationInfoSupplier(private val appInfo: ApplicationInfo) : () -> Any? {

    override fun invoke() = appInfo.minSdkVersion
}
