package app.sdk

import android.view.View

/**
 * Base of the view managers the host calls: it creates a view on the host context and drops it when done.
 */
abstract class SdkViewManager<T : View> {
    abstract fun createViewInstance(reactContext: SdkContextWrapper): T

    /**
     * Does nothing by default. Subclasses that hold resources per view override it.
     */
    open fun onDropViewInstance(view: T) {}
}
