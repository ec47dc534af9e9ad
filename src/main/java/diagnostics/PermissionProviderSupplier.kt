package diagnostics

import sysinfo.AppInfo

class PermissionProviderSupplier(private val context: AppInfo) : () -> Any? {

    /**
     * Supplies the target SDK version, despite the class name.
     */
    override fun invoke() = context.targetSdkVersion
}
