package app.coroutine

import android.os.PersistableBundle

interface BundleSerializable<T: BundleSerializable<T>> {
    @Suppress("UNCHECKED_CAST")
    fun toBundle(): PersistableBundle {
        val bundler = bundler()
        val bundle = PersistableBundle()
        // The cast holds because T is bound to the implementing type itself.
        bundler.encode(bundle, this as T)
        return bundle
    }

    fun bundler(): BundleSerializer<T>
}
