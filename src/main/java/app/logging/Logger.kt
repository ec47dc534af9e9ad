/*
 * Sends each message to every registered sink whose threshold the message level meets. Each public
 * level method calls dispatch, which appends any throwable's stack trace to the text before the
 * sinks see it. The plugin logger adapter routes plugin calls back into these same methods.
 */
package app.logging

import co.solretra.sdk.internal.plugins.PluginLogger

object Logger {
    /**
     * The list is replaced as a whole, and while it is empty every message is dropped.
     */
    var sinks: List<LogSink> = listOf()

    fun verbose(message: String, throwable: Throwable? = null, tag: String? = null) {
        dispatch(LogLevel.VERBOSE, message, throwable, tag)
    }

    fun debug(message: String, throwable: Throwable? = null, tag: String? = null) {
        dispatch(LogLevel.DEBUG, message, throwable, tag)
    }

    fun warning(message: String, throwable: Throwable? = null, tag: String? = null) {
        dispatch(LogLevel.WARN, message, throwable, tag)
    }

    fun error(message: String, throwable: Throwable? = null, tag: String? = null) {
        dispatch(LogLevel.ERROR, message, throwable, tag)
    }

    fun info(message: String, throwable: Throwable? = null, tag: String? = null) {
        dispatch(LogLevel.INFO, message, throwable, tag)
    }

    fun createPluginLogger(): PluginLogger {
        return PluginLoggerAdapter()
    }

    private fun dispatch(level: LogLevel, message: String, throwable: Throwable?, tag: String?) {
        val message = throwable?.let { "$message\n${it.stackTraceToString()}" } ?: message
        sinks.forEach {
            // For example, a DEBUG message passes a DEBUG sink but not a WARN sink.
            if(level.priority >= it.level.priority) {
                it.log(level, message, tag)
            }
        }
    }
}
