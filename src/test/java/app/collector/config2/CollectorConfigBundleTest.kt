package app.collector.config2

import android.content.Intent
import android.os.Parcel
import app.collector.config.remoteConfigMapper
import app.collector.config.sampleModel
import app.coroutine.BundleSerializable
import app.coroutine.BundleSerializer
import app.coroutine.getBundledExtra
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The configs that PendingIntents carry to CollectorAlarmReceiver and CollectionAndroidPositionProviderReceiver. */
@RunWith(RobolectricTestRunner::class)
class CollectorConfigBundleTest {

    /**
     * Writes and reads a real Parcel as a PendingIntent extra would, so only what the bundle holds
     * survives.
     */
    private fun <T : BundleSerializable<T>> throughPendingIntentExtra(item: T, serializer: BundleSerializer<T>): T {
        val parcel = Parcel.obtain()
        Intent().putExtra("PlUqxjkKms", item.toBundle()).writeToParcel(parcel, 0)
        // Rewind before reading, or reading starts at the parcel's end.
        parcel.setDataPosition(0)
        return Intent.CREATOR.createFromParcel(parcel).getBundledExtra(serializer)!!
    }

    private fun assertSameCommonFields(expected: CollectionConfig, actual: CollectionConfig) {
        // Makes sure the sample carries a fused provider config, so the comparison covers it.
        assertNotNull(expected.getDataCollection().position?.gmsFusedProviderConfig)
        assertEquals(expected.getDataCollection(), actual.getDataCollection())
        assertEquals(expected.getTimeoutMillis(), actual.getTimeoutMillis())
        assertEquals(expected.getDataStoreLimits(), actual.getDataStoreLimits())
        assertEquals(expected.getUploadConfig(), actual.getUploadConfig())
    }

    @Test
    fun alarmConfigRoundTrip() {
        val alarm = remoteConfigMapper().toRemoteConfig(sampleModel())!!.scheduling!!.collectorAlarm!!
        // Realtime settings are present, so the round trip covers them as well.
        assertNotNull(alarm.getDataCollection().realtimeConfig)
        val read = throughPendingIntentExtra(alarm, PeriodicCollectionConfig.SERIALIZER)
        assertEquals(alarm.periodMillis, read.periodMillis)
        assertEquals(alarm.enabled, read.enabled)
        assertSameCommonFields(alarm, read)
    }

    @Test
    fun providerConfigWithoutRealtimeSettingsRoundTrip() {
        // Without realtime settings, the nullable realtime config must come back as null.
        val provider = remoteConfigMapper().toRemoteConfig(sampleModel(realtime = false))!!
            .scheduling!!.collectorProviderPositionUpdate!!
        val read = throughPendingIntentExtra(provider, ProviderCollectionConfig.SERIALIZER)
        assertEquals(provider.providerName, read.providerName)
        assertEquals(provider.sampleIntervalMillis, read.sampleIntervalMillis)
        assertEquals(provider.minDistanceMeters, read.minDistanceMeters)
        assertSameCommonFields(provider, read)
    }
}
