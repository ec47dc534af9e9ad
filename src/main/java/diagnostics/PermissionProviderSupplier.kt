package diagnostics

import sysinfo.ApplicationInfo

class PermissionProviderSupplier(private val context: ApplicationInfo) : () -> Any? {

    /**
     * Supplies the target SDK version, despite the class name.
     */
    override fun invoke() = context.targetSdkVersion
}
