/*
 * Reads a PersistableBundle extra stored under a fixed key and decodes it with the serializer's
 * read; a missing extra gives null.
 */
package app.coroutine

import android.annotation.TargetApi
import android.content.Intent
import android.os.Build
import android.os.PersistableBundle

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
fun <T: BundleSerializable<T>>Intent.getBundledExtra(bundler: BundleSerializer<T>):T? {
    return getParcelableExtra<PersistableBundle>("PlUqxjkKms")?.let { bundle ->
        bundler.read(bundle)
    }
}
