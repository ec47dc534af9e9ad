package app.collector.config2

import android.os.PersistableBundle
import app.coroutine.BundleSerializable
import app.coroutine.BundleSerializer
import app.coroutine.getBundleSerializable
import app.coroutine.putBundleSerializable
import co.solretra.sdk.internal.plugins.location.CircularRegion

/**
 * A realtime area; id is the geofence request id when the area also has a geofence, else null.
 */
data class AreaConfig(
    val id: String?,
    val region: CircularRegion,
) : BundleSerializable<AreaConfig> {

    override val bundler: BundleSerializer<out AreaConfig>
        get() = CODEC

    companion object {
        private const val ID_KEY = "oOOL8dKLzd"
        private const val REGION_KEY = "ocJ2isAjIh"

        val CODEC = object : BundleSerializer<AreaConfig> {
            override fun write(bundle: PersistableBundle, item: AreaConfig) {
                bundle.putString(ID_KEY, item.id)
                bundle.putBundleSerializable(REGION_KEY, item.region)
            }

            override fun read(bundle: PersistableBundle): AreaConfig {
                return AreaConfig(
                    id = bundle.getString(ID_KEY),
                    region = bundle.getBundleSerializable(REGION_KEY, CircularRegion.SERIALIZER)!!
                )
            }
        }
    }
}
