package app.coroutine

import android.annotation.TargetApi
import android.os.Build
import android.os.PersistableBundle

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
internal fun PersistableBundle.putInteger(key: String, integer: Int?) {
    // A null value writes nothing, so the key stays absent and reads back as null.
    integer?.let { this.putInt(key, it) }
}

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
internal fun PersistableBundle.getInteger(key: String): Int? = this[key] as Int?

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
fun PersistableBundle.putLong(key: String, long: Long?) {
    // The member putLong takes precedence over this extension, so this call is not recursive.
    long?.let { this.putLong(key, it) }
}

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
fun PersistableBundle.getLong(key: String): Long? = this[key] as Long?

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
fun <T: BundleSerializable<T>>PersistableBundle.putBundledList(key: String, items: List<T>) {
    val bundle = PersistableBundle().apply {
        // The item count sits beside entries keyed by index; three items give keys "0", "1", "2".
        this.putInt("YFzCCC7B8d", items.size)
        items.forEachIndexed { index, item ->
            this.putPersistableBundle(index.toString(), item.toBundle())
        }
    }
    this.putPersistableBundle(key, bundle)

}

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
fun <T: BundleSerializable<T>>PersistableBundle.getBundledList(key: String, bundler: BundleSerializer<T>): List<T> {
    // Throws if no bundle is stored under key; an empty list still stores one.
    return getPersistableBundle(key)!!.let {
        val cardinality = it.getInt("YFzCCC7B8d")
        mutableListOf<T>().apply {
            // Needed because do-while runs its body once even for a count of zero.
            if (cardinality > 0) {
                var i = 0
                do {
                    // Every index up to the count must decode to an item, or this throws.
                    add(it.getBundled(i.toString(), bundler)!!)
                    i++
                } while (i < cardinality)
            }
        }
    }
}

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
fun <T: BundleSerializable<T>>PersistableBundle.getBundled(key: String, bundler: BundleSerializer<T>): T?  {
    return getPersistableBundle(key)?.let {
        bundler.unpack(it)
    }
}

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
fun <T: BundleSerializable<T>>PersistableBundle.putBundled(key: String, item: T?) {
    item?.let {
        this.putPersistableBundle(key, item.toBundle())
    }
}
