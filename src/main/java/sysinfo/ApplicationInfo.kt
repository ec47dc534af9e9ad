/*
 * Holds app identity and SDK levels; minSdkVersion is null below API 24.
 */
package sysinfo

data class ApplicationInfo(
    val minSdkVersion: Int?,
    val targetSdkVersion: Int,
    val applicationId: String?,
    val applicationVersion: String?,
)
