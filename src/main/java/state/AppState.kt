package state

import java.util.TimeZone

/** The host app's state when a report is made. */
class AppState(
    val customUserId: String?,
    val applicationInForeground: Boolean?,
    val timeZone: TimeZone,
    val realTime: Boolean,
)
