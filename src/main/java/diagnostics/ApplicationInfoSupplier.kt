package diagnostics

import sysinfo.AppInfo

class ApplicationInfoSupplier(private val context: AppInfo) : () -> Any? {

    /**
     * Supplies the minimum SDK version, despite the class name.
     */
    override fun invoke() = context.minSdkVersion
}
