package app.logging

interface LogSink {
    val level: LogLevel

    fun log(level: LogLevel, message: String, tag: String?)
}
