package app.coroutine

import android.os.PersistableBundle

interface BundleSerializable<T: BundleSerializable<T>> {
    @Suppress("UNCHECKED_CAST")
    fun toBundle(): PersistableBundle {
        val bundle = PersistableBundle()
        // The casts hold because T is bound to the implementing type itself.
        (bundler as BundleSerializer<T>).write(bundle, this as T)
        return bundle
    }

    val bundler: BundleSerializer<out T>
}
