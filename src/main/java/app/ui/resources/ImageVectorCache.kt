/*
 * Caches parsed vector images keyed by theme and resource id. Entries are held through weak
 * references, so a lookup returns null once an entry has been collected. Each entry stores the
 * configuration flags it depends on. prune uses those flags to drop entries that a configuration
 * change invalidates, along with any that have already been collected.
 */
package app.ui.resources

import android.content.res.Configuration
import android.content.res.Resources

import androidx.compose.ui.graphics.vector.ImageVector

import java.lang.ref.WeakReference

/**
 * Simple cache of [ImageVector] entries based on their theme and id.
 */
class ImageVectorCache {
    // Entries are held through weak references so unused vectors can be collected
    private val imageVectorCache = HashMap<Key, WeakReference<ImageVectorEntry>>()

    fun clear() {
        imageVectorCache.clear()
    }

    operator fun get(key: Key): ImageVectorEntry? = imageVectorCache[key]?.get()

    /**
     * An entry is kept only if it is still reachable and Configuration.needNewResources says the
     * changed bits do not require reloading, given that entry's flags.
     */
    fun prune(configChanges: Int) {
        val iterator = imageVectorCache.iterator()
        while (iterator.hasNext()) {
            val (_, value) = iterator.next()
            val entry = value.get()
            if (entry == null ||
                Configuration.needNewResources(configChanges, entry.configFlags)
            ) {
                iterator.remove()
            }
        }
    }

    fun set(key: Key, imageVectorEntry: ImageVectorEntry) {
        imageVectorCache[key] = WeakReference(imageVectorEntry)
    }

    /**
     * Data class equality makes two keys equal when both their theme and id match.
     */
    data class Key(
        private val theme: Resources.Theme,
        private val id: Int,
    )

    data class ImageVectorEntry(
        val imageVector: ImageVector,
        val configFlags: Int,
    )
}
