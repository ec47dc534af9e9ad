package sysinfo

import android.os.HandlerThread
import android.os.Looper

/** Provides the [Looper] of a shared, already started background thread. */
object BackgroundLooper {
  /**
   * The thread is started once on first access and never quit.
   */
  val looper: Looper = HandlerThread("SdkBackground").apply { start() }.looper
}
