/*
 * Builds broadcast PendingIntents aimed at a receiver class, optionally carrying a serialized
 * argument bundle.
 */
package sysinfo

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.app.PendingIntent.FLAG_MUTABLE
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.coroutine.BundleSerializable
import kotlin.reflect.KClass

/** Creates [PendingIntent] intent for a broadcast receiver. */
class ReceiverPendingIntentFactory(private val context: Context) {
  /**
   * InlinedApi is suppressed because the mutability flag constants are referenced whatever the
   * device API level is.
   */
  @SuppressLint("InlinedApi")
  fun <T : BroadcastReceiver> createPendingIntent(
      broadcastReceiverClass: KClass<T>,
      requestCode: Int,
      argument: BundleSerializable<*>?,
      flags: Int,
  ): PendingIntent {
    val intent = Intent(context, broadcastReceiverClass.java)
    if (argument != null) {
      val bundle = argument.toBundle()
      // The bundle goes under a fixed extra key, so the receiver has to read the same key.
      intent.putExtra("PlUqxjkKms", bundle)
    }
    // Defaults to an immutable intent when no mutability flag was given.
    val safeFlags = flags
        .takeIf { (flags and FLAG_IMMUTABLE) != 0 || (flags and FLAG_MUTABLE) != 0 }
        ?: (flags or FLAG_IMMUTABLE)
    // For example, FLAG_UPDATE_CURRENT alone becomes FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE, while
    // FLAG_UPDATE_CURRENT or FLAG_MUTABLE passes through unchanged.
    return PendingIntent.getBroadcast(
        context,
        requestCode,
        intent,
        safeFlags,
    )
  }
}
