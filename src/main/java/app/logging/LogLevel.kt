package app.logging

import android.util.Log
import java.util.regex.Pattern

enum class LogLevel(val priority: Int) {
    VERBOSE(Log.VERBOSE), DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR)
}

internal val ANONYMOUS_CLASS_NAME_PATTERN: Pattern = Pattern.compile("(\\$\\d+)+$")
