/*
 * Describes an event to match as an EventType plus a map of required string properties, and
 * serializes it to a PersistableBundle. The codec stores the type by ordinal and the map as a list
 * of LocationComparator objects, each carrying one key and one value. On read it turns that list
 * back into a map.
 */
package app.collector.config2

import android.os.PersistableBundle
import app.coroutine.BundleSerializable
import app.coroutine.BundleSerializer
import app.coroutine.getBundleSerializableList
import app.coroutine.putBundleSerializableList
import app.model.EventType

class EventMatcher(
    val type: EventType,
    val requiredProperties: Map<String, String>,
) : BundleSerializable<EventMatcher> {

    override val bundler: BundleSerializer<out EventMatcher>
        get() = CODEC

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventMatcher) return false

        if (type != other.type) return false
        if (requiredProperties != other.requiredProperties) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + requiredProperties.hashCode()
        return result
    }

    override fun toString(): String {
        return "EventMatcher(type=$type, requiredProperties=$requiredProperties)"
    }


    companion object {
        private const val TYPE_KEY = "cIayShrrDm"
        private const val REQUIRED_PROPERTIES_KEY = "smMsznNe1w"

        val CODEC = object : BundleSerializer<EventMatcher> {
            override fun write(bundle: PersistableBundle, item: EventMatcher) {
                // The type is stored as its ordinal, so reordering or inserting EventType
                // constants changes which type an existing bundle reads back as.
                bundle.putInt(TYPE_KEY, item.type.ordinal)
                // Each map entry becomes one LocationComparator holding the key and value, because
                // the list helper stores BundleSerializable items rather than map entries.
                val properties = item.requiredProperties.toList().map {
                    LocationComparator(
                        key = it.first,
                        value = it.second
                    )
                }
                bundle.putBundleSerializableList(
                    REQUIRED_PROPERTIES_KEY,
                    properties
                )
            }

            override fun read(bundle: PersistableBundle): EventMatcher {
                // An ordinal outside the current EventType range throws
                // ArrayIndexOutOfBoundsException, and a missing key reads as 0 and so yields the
                // first constant.
                val type = EventType.values()[bundle.getInt(TYPE_KEY)]
                // toMap keeps the last value when a key repeats in the list, though a list written
                // from a map holds each key once.
                val properties =
                    bundle.getBundleSerializableList(REQUIRED_PROPERTIES_KEY, LocationComparator.CODEC)
                        .map { it.key to it.value }
                        .toMap()

                return EventMatcher(
                    type = type,
                    requiredProperties = properties,
                )
            }
        }
    }
}
