package app.coroutine

import android.os.PersistableBundle

interface BundleSerializer<T: BundleSerializable<T>> {
    fun write(bundle: PersistableBundle, item: T)
    /**
     * A null result is passed through unchanged by unpack and getBundleSerializable.
     */
    fun read(bundle: PersistableBundle): T?
    fun unpack(bundle: PersistableBundle): T? = read(bundle)
}
