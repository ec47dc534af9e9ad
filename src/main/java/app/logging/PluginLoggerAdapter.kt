/*
 * Lets plugin code log through Logger by mapping each PluginLogger call onto the matching level
 * method. The message, throwable and tag are passed on unchanged.
 */
package app.logging

import co.solretra.sdk.internal.plugins.PluginLogger
import java.io.IOException

internal class PluginLoggerAdapter : PluginLogger {
    override fun logNetworkError(message: String, throwable: Throwable, tag: String?) {
        // IOException and its subclasses are logged at info level, and every other throwable at
        // error level.
        if (throwable is IOException) Logger.info(message, throwable, tag)
        else Logger.error(message, throwable, tag)
    }

    override fun w(message: String, throwable: Throwable?, tag: String?) {
        Logger.warning(message, throwable, tag)
    }

    override fun i(message: String, throwable: Throwable?, tag: String?) {
        Logger.info(message, throwable, tag)
    }

    override fun d(message: String, throwable: Throwable?, tag: String?) {
        Logger.debug(message, throwable, tag)
    }

    override fun v(message: String, throwable: Throwable?, tag: String?) {
        Logger.verbose(message, throwable, tag)
    }

    override fun e(message: String, throwable: Throwable?, tag: String?) {
        Logger.error(message, throwable, tag)
    }
}
