package co.solretra.sdk.internal.plugins

interface PluginLogger {
  fun v(tag: String, throwable: Throwable? = null, message: String? = null)

  fun d(tag: String, throwable: Throwable? = null, message: String? = null)

  fun i(tag: String, throwable: Throwable? = null, message: String? = null)

  fun w(tag: String, throwable: Throwable? = null, message: String? = null)

  fun e(tag: String, throwable: Throwable? = null, message: String? = null)

  /**
   * Network failures get their own entry point, and unlike the level methods the throwable is
   * required.
   */
  fun logNetworkError(tag: String, throwable: Throwable, message: String? = null)
}
