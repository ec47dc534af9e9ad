package sysinfo

import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import kotlin.reflect.KClass

/**
 * Creates [JobInfoBuilder] instances that target the provided [JobService]
 * class.
 */
class JobInfoBuilderFactory(
    private val context: Context,
    private val permissionChecker: PermissionChecker,
) {
  /** initialized [JobInfoBuilder] that targets
   * the provided [JobService].
   */
  fun <T: JobService> createJobBuilder(
      id: Int,
      jobServiceClass: KClass<T>,
  ): JobInfoBuilder {
    // A fresh builder per call; the id identifies the job when scheduling or replacing it.
    return JobInfoBuilder(
        permissionChecker = permissionChecker,
        id = id,
        componentName = ComponentName(context, jobServiceClass.java),
    )
  }
}
