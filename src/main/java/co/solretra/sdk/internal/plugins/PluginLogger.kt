/*
 * Defines a logging contract for plugins with one method per level, verbose to error. Each method
 * takes an optional throwable and an optional tag.
 */
package co.solretra.sdk.internal.plugins

interface PluginLogger {
  fun v(message: String, throwable: Throwable? = null, tag: String? = null)

  fun d(message: String, throwable: Throwable? = null, tag: String? = null)

  fun i(message: String, throwable: Throwable? = null, tag: String? = null)

  fun w(message: String, throwable: Throwable? = null, tag: String? = null)

  fun e(message: String, throwable: Throwable? = null, tag: String? = null)

  /**
   * Unlike the level methods, network errors require a non-null throwable.
   */
  fun logNetworkError(message: String, throwable: Throwable, tag: String? = null)
}
