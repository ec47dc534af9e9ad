/*
 * Wraps a JobInfo.Builder for a given job id and service component, adding boot persistence only
 * when RECEIVE_BOOT_COMPLETED is granted.
 */
package sysinfo

import android.Manifest
import android.annotation.SuppressLint
import android.app.job.JobInfo
import android.content.ComponentName

class JobInfoBuilder(
    private val permissionChecker: PermissionChecker,
    id: Int,
    componentName: ComponentName,
) {
  val builder: JobInfo.Builder = JobInfo.Builder(id, componentName)
  
  fun build(): JobInfo {
    return builder.build()
  }
  
  @SuppressLint("MissingPermission")
  fun withBootPersistence(): JobInfoBuilder {
    // Without the permission, persistence is left unset, and the builder is returned either way
    // for chaining.
    if (permissionChecker.hasPermission(Manifest.permission.RECEIVE_BOOT_COMPLETED)) {
      builder.setPersisted(true)
    }
    return this
  }
}
