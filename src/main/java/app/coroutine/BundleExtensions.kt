/*
 * These are nullable typed accessors and object or list serialization helpers for
 * PersistableBundle. Each put helper writes nothing for a null value, so the matching getter,
 * which casts the raw entry, returns null for that key. A list is stored as a nested bundle that
 * holds a count under a fixed key and each item's bundle under its index as a string key. Single
 * objects are decoded through the serializer's unpack.
 */
package app.coroutine

import android.annotation.TargetApi
import android.os.Build
import android.os.PersistableBundle

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
fun PersistableBundle.putNullableInt(key: String, integer: Int?) {
    integer?.let { this.putInt(key, it) }
}

/**
 * The cast to Number accepts any numeric entry, such as one stored by putInt or putLong.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
fun PersistableBundle.getNullableNumber(key: String): Number? = this[key] as Number?

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
fun PersistableBundle.putNullableLong(key: String, long: Long?) {
    long?.let { this.putLong(key, it) }
}

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
fun PersistableBundle.getNullableLong(key: String): Long? = this[key] as Long?

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
fun <T: BundleSerializable<T>>PersistableBundle.putBundleSerializableList(key: String, items: List<T>) {
    // For example, two items give a nested bundle with count 2 and item bundles under the keys "0"
    // and "1".
    val bundle = PersistableBundle().apply {
        this.putInt("YFzCCC7B8d", items.size)
        items.forEachIndexed { index, item ->
            this.putPersistableBundle(index.toString(), item.toBundle())
        }
    }
    this.putPersistableBundle(key, bundle)

}

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
fun <T: BundleSerializable<T>>PersistableBundle.getBundleSerializableList(key: String, bundler: BundleSerializer<T>): List<T> {
    // The list bundle must exist; a missing key throws here instead of yielding an empty list.
    return getPersistableBundle(key)!!.let {
        val cardinality = it.getInt("YFzCCC7B8d")
        mutableListOf<T>().apply {
            // The guard is needed because the do-while loop would otherwise read index 0 even when
            // the count is zero.
            if (cardinality > 0) {
                var i = 0
                do {
                    add(it.getBundleSerializable(i.toString(), bundler)!!)
                    i++
                } while (i < cardinality)
            }
        }
    }
}

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
fun <T: BundleSerializable<T>>PersistableBundle.getBundleSerializable(key: String, bundler: BundleSerializer<T>): T?  {
    return getPersistableBundle(key)?.let {
        bundler.unpack(it)
    }
}

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
fun <T: BundleSerializable<T>>PersistableBundle.putBundleSerializable(key: String, item: T?) {
    item?.let {
        this.putPersistableBundle(key, item.toBundle())
    }
}

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
fun PersistableBundle.putNullableDouble(key: String, double: Double?) {
    double?.let { this.putDouble(key, it) }
}

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
fun PersistableBundle.getNullableDouble(key: String): Double? = this[key] as Double?

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
fun PersistableBundle.putNullableBoolean(key: String, boolean: Boolean?) {
    boolean?.let { this.putBoolean(key, it) }
}

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
fun PersistableBundle.getNullableBoolean(key: String): Boolean? = this[key] as Boolean?
