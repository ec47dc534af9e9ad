package app.coroutine

import android.os.PersistableBundle

abstract class BundleSerializer<T: BundleSerializable<T>> {
    abstract fun encode(bundle: PersistableBundle, item: T)
    /**
     * A null result is passed through unchanged by unpack and getBundled.
     */
    abstract fun decode(bundle: PersistableBundle): T?
    fun unpack(bundle: PersistableBundle): T? = decode(bundle)
}
