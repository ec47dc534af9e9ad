package app.state

import android.app.Application

/**
 * Counts the host app's started activities; the app is in the foreground while one is started.
 */
class ForegroundStateObserver(val application: Application) {
    /**
     * Volatile, so isInForeground on another thread sees the latest count without taking the lock.
     */
    @Volatile
    var startedActivities = 0

    val isInForeground: Boolean
        get() = startedActivities > 0
}
