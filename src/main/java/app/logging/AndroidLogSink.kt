/*
 * Sends log lines to the Android system log, choosing its minimum level and tag from two flags.
 * With prefixTag set, each tag carries a class name, taken from the stack when the caller passes
 * no tag.
 */
package app.logging

import android.os.Build
import android.util.Log
import sysinfo.AndroidLog

class AndroidLogSink(
    private val androidLog: AndroidLog,
    debug: Boolean,
    private val prefixTag: Boolean
) : LogSink {
    /**
     * prefixTag wins over debug: a prefixed sink accepts VERBOSE, otherwise DEBUG or WARN.
     */
    override val level = if (prefixTag) LogLevel.VERBOSE else if (debug) LogLevel.DEBUG else LogLevel.WARN

    override fun log(level: LogLevel, message: String, tag: String?) {
        val logTag = if (prefixTag) ("Solretra-" + (tag ?: callerTag())) else "Solretra"
        Log.println(level.priority, logTag, message)
    }

    // Simple name of the calling class, without anonymous class suffixes
    private fun callerTag(): String {
        // Reads a fixed stack depth, so the name is right only while the number of frames between
        // the caller and here stays the same.
        var name = Throwable().stackTrace[6].className
        val matcher = ANONYMOUS_CLASS_NAME_PATTERN.matcher(name)
        if (matcher.find()) {
            name = matcher.replaceAll("")
        }
        name = name.substring(name.lastIndexOf('.') + 1)

        // Before Android N, tags longer than 23 characters are rejected, so they are cut to that
        // length.
        return name.take(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Int.MAX_VALUE else 23)
    }
}
