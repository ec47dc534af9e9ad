/*
 * Checks that the caller is on the main looper's thread, and otherwise throws
 * IllegalArgumentException naming the current thread.
 */
package app.coroutine

import android.os.Looper

class MainThreadChecker: MainThreadVerifier {
    override fun assertMainThread() {
        require(Looper.myLooper() == Looper.getMainLooper()) {
            "This method should be called only on the main thread but was: " +
                Thread.currentThread().name
        }
    }
}
