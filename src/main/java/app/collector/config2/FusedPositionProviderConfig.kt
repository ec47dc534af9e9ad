/*
 * Bundles the fused position provider's settings: an optional instant-collection config, an
 * optional scan config and optional realtime settings, the last also exposed through
 * CollectionConfig2. CODEC.write hands each nested config to putBundleSerializable under its own
 * key. CODEC.read asks getBundleSerializable for each one with that type's CODEC, so each field
 * can come back null on its own. bundler returns the same CODEC for generic serialization code.
 */
package app.collector.config2

import android.os.PersistableBundle
import app.coroutine.BundleSerializable
import app.coroutine.BundleSerializer
import app.coroutine.getBundleSerializable
import app.coroutine.putBundleSerializable

/**
 * All three configs are nullable; an absent one reads back as null.
 */
class FusedPositionProviderConfig(
    val instantCollection: FusedInstantCollectionConfig?,
    val scan: ScanConfig?,
    override val realtimeConfig: CollectionSettings?,
) : CollectionConfig2, BundleSerializable<FusedPositionProviderConfig> {

    /**
     * Always returns the companion CODEC, so this type is serialized only through the write and
     * read pair below.
     */
    override val bundler: BundleSerializer<out FusedPositionProviderConfig>
        get() = CODEC

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FusedPositionProviderConfig) return false

        if (instantCollection != other.instantCollection) return false
        if (scan != other.scan) return false
        if (realtimeConfig != other.realtimeConfig) return false

        return true
    }

    override fun hashCode(): Int {
        // Absent configs contribute 0. For example, all three null give 31 * (31 * 0 + 0) + 0 = 0.
        var result = instantCollection?.hashCode() ?: 0
        result = 31 * result + (scan?.hashCode() ?: 0)
        result = 31 * result + (realtimeConfig?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FusedPositionProviderConfig(" +
                "instantCollection=$instantCollection, " +
                "scan=$scan, " +
                "realtimeConfig=$realtimeConfig" +
                ")"
    }

    companion object {
        private const val INSTANT_COLLECTION_KEY = "TsBnuuRZGd"
        private const val SCAN_CONFIG_KEY = "Kwekg4JVjD"
        /**
         * Each key must stay paired with the same field in write and read; changing one makes
         * bundles written earlier read that config as null.
         */
        private const val REALTIME_CONFIG_KEY = "U0TP28C68h"
        val CODEC = object : BundleSerializer<FusedPositionProviderConfig> {
            override fun write(bundle: PersistableBundle, item: FusedPositionProviderConfig) {
                bundle.putBundleSerializable(
                    INSTANT_COLLECTION_KEY,
                    item.instantCollection
                )
                bundle.putBundleSerializable(
                    SCAN_CONFIG_KEY,
                    item.scan
                )
                bundle.putBundleSerializable(
                    REALTIME_CONFIG_KEY,
                    item.realtimeConfig
                )
            }

            override fun read(bundle: PersistableBundle): FusedPositionProviderConfig {
                // The read order need not match the write order, since each value is fetched by
                // key and passed by name to the constructor.
                return FusedPositionProviderConfig(
                    instantCollection = bundle.getBundleSerializable(INSTANT_COLLECTION_KEY, FusedInstantCollectionConfig.CODEC),
                    scan = bundle.getBundleSerializable(SCAN_CONFIG_KEY, ScanConfig.CODEC),
                    realtimeConfig = bundle.getBundleSerializable(REALTIME_CONFIG_KEY, CollectionSettings.CODEC)
                )
            }
        }
    }
}
