package app.state

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Must be registered on the Application so that the start and stop of every activity reach the
 * counter.
 */
class ForegroundLifecycleCallbacks(
    private val observer: ForegroundStateObserver
) : Application.ActivityLifecycleCallbacks {
    override fun onActivityStarted(activity: Activity) {
        // The lock makes the read, increment and write one step; @Volatile alone would not.
        synchronized(observer) { observer.startedActivities++ }
    }

    override fun onActivityStopped(activity: Activity) {
        // The count never goes below zero, for example when only the stop of an already started
        // activity is seen.
        synchronized(observer) { if (observer.startedActivities > 0) observer.startedActivities-- }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
