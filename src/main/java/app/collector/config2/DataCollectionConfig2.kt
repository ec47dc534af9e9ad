/*
 * Groups what may be collected, as a required DataToCollect, with optional realtime, position and
 * Wi-Fi fingerprint settings, and serializes the group into a PersistableBundle. CODEC.write
 * stores each part under its own key through putBundleSerializable. CODEC.read fetches each part
 * with the matching type's serializer and fails only when the DataToCollect entry comes back null.
 * write and read visit the fields in different orders, which is harmless because every value is
 * looked up by key.
 */
package app.collector.config2

import android.os.PersistableBundle
import app.coroutine.BundleSerializable
import app.coroutine.BundleSerializer
import app.coroutine.getBundleSerializable
import app.coroutine.putBundleSerializable

class DataCollectionConfig2(
    val dataToCollect: DataToCollect,
    val realtimeConfig: CollectionSettings?,
    val position: PositionConfig?,
    val wifiFingerprints: WifiFingerprintsConfig?,
) : BundleSerializable<DataCollectionConfig2> {

    override val bundler: BundleSerializer<out DataCollectionConfig2>
        get() = CODEC

    override fun hashCode(): Int {
        var result = dataToCollect.hashCode()
        // Kotlin's hashCode on a nullable value returns 0 for null, so absent optional configs
        // still hash consistently with equals.
        result = 31 * result + realtimeConfig.hashCode()
        result = 31 * result + position.hashCode()
        result = 31 * result + wifiFingerprints.hashCode()
        return result
    }

    /**
     * Compares the same four fields that hashCode folds, so equal groups always hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DataCollectionConfig2) return false

        if (dataToCollect != other.dataToCollect) return false
        if (realtimeConfig != other.realtimeConfig) return false
        if (position != other.position) return false
        if (wifiFingerprints != other.wifiFingerprints) return false

        return true
    }

    override fun toString(): String {
        return "DataCollectionConfig(" +
                "dataToCollect=$dataToCollect, " +
                "realtimeConfig=$realtimeConfig, " +
                "position=$position, " +
                "wifiFingerprints=$wifiFingerprints" +
                ")"
    }

    companion object {
        /**
         * Every field's key must be the same constant in write and read, or values stored under
         * the old key are no longer found.
         */
        private const val DATA_TO_COLLECT_KEY = "R1J8Uuz8o3"
        private const val WIFI_FINGERPRINTS_KEY = "WVGlW4KqA0"
        private const val LOCATION_KEY = "n35Qh4LlcM"
        private const val REALTIME_CONFIG_KEY = "U0TP28C68h"

        val CODEC = object : BundleSerializer<DataCollectionConfig2> {
            override fun write(bundle: PersistableBundle, item: DataCollectionConfig2) {
                bundle.putBundleSerializable(
                    DATA_TO_COLLECT_KEY,
                    item.dataToCollect
                )
                bundle.putBundleSerializable(
                    WIFI_FINGERPRINTS_KEY,
                    item.wifiFingerprints
                )
                bundle.putBundleSerializable(
                    LOCATION_KEY,
                    item.position
                )

                bundle.putBundleSerializable(
                    REALTIME_CONFIG_KEY,
                    item.realtimeConfig
                )

            }

            override fun read(bundle: PersistableBundle): DataCollectionConfig2 {
                // dataToCollect is mandatory: a null result makes the !! throw
                // NullPointerException and aborts the whole read.
                val dataToCollect =
                    bundle.getBundleSerializable(DATA_TO_COLLECT_KEY, DataToCollect.CODEC)!!
                // The three optional configs are taken as returned and stay null when
                // getBundleSerializable yields nothing for their key.
                val realtimeConfig =
                    bundle.getBundleSerializable(REALTIME_CONFIG_KEY, CollectionSettings.CODEC)
                val position =
                    bundle.getBundleSerializable(LOCATION_KEY, PositionConfig.CODEC)

                val wifiFingerprints =
                    bundle.getBundleSerializable(WIFI_FINGERPRINTS_KEY, WifiFingerprintsConfig.SERIALIZER)

                return DataCollectionConfig2(
                    dataToCollect = dataToCollect,
                    realtimeConfig = realtimeConfig,
                    position = position,
                    wifiFingerprints = wifiFingerprints
                )
            }
        }
    }
}
