// Stand-in for androidx.core's ContextCompat (aar-only): the permission check on the framework's own call.
package androidx.core.content

import android.content.Context

object ContextCompat {
    @JvmStatic
    fun checkSelfPermission(context: Context, permission: String): Int = context.checkSelfPermission(permission)
}
