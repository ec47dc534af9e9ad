package datacollection

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import app.collector.config2.CollectionConfig
import app.collector.config2.DataCollectionConfig2
import app.collector.config2.DataStoreLimitsConfig
import app.collector.config2.PositionConfig
import app.logging.Logger
import app.model.GeofenceEventReport
import app.model.RemoteConfig.DataToCollect.APPLICATION_IN_FOREGROUND
import app.solretra.injection.ServiceLocator
import app.state.ForegroundStateObserver
import app.state.SdkStateStore
import app.storage.AppEventDataHandler
import app.storage.ConnectedWifiDataHandler
import app.storage.DatabaseHolder
import app.storage.GeofenceEventReportQuery
import app.storage.ItemCheckpoint
import app.storage.OverflowPositionFinder
import app.storage.PositionReportQuery
import app.storage.ReportRowMapper
import app.storage.WifiCollectionReportQuery
import app.storage.queryAndUse
import app.time.TimeConverter
import collection.scheduling.toPositionRequest
import dataupload.DataUploadTask
import dataupload.executeDataUpload
import device.scan.AppEventReport
import device.scan.ConnectedWifiReport
import device.scan.ConnectedWifiSample
import device.scan.PositionReport
import device.scan.PositionSample
import device.scan.WifiFingerprintsReport
import device.scan.WifiSignalSample
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.withTimeoutOrNull
import report.ReportTime
import report.cache.AcceptAllFilter
import report.cache.CommonReportFieldsMapper
import report.cache.EntityMapper
import report.cache.Mapper
import report.cache.WrappedStore
import state.AppState
import state.AppStateContext
import sysinfo.BackgroundLooper
import sysinfo.ClockProvider
import sysinfo.LocationManagerHolder
import sysinfo.LocationUpdatesCollector
import sysinfo.WifiScanReader
import sysinfo.WifiScanResult
import util.DistanceMeasurer
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref

/** A collected value with the time and app state of the run that collected it. */
internal class Sample<T>(val time: ReportTime, val appState: AppState, val value: T) : ReportInput

/**
 * One collection run: collects what the config's data collection asks for within its timeout,
 * stores the reports, keeps the store within its limits and runs the upload the config asks for.
 */
class CollectAndUploadTask(
    private val context: Context,
    private val database: DatabaseHolder,
    private val sdkStateStore: SdkStateStore,
    private val userIdProvider: () -> String?,
    private val foregroundStateObserver: ForegroundStateObserver,
    private val dataUploadTaskProvider: () -> DataUploadTask,
) {
    private val clock = ClockProvider()
    private val requestFactory = CollectionRequestFactory(ResponseParser(DistanceMeasurer()), sdkStateStore, clock)
    private val locationHolder by lazy { LocationManagerHolder(context, BackgroundLooper.looper) }
    private val wifiManager by lazy { context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager }
    private val wifiScanReader by lazy { WifiScanReader(context, clock) }
    private val lastRuns = ConcurrentHashMap<String, Long>()
    @Volatile
    private var lastMaintenanceMillis: Long? = null

    private val positionStore = store(PositionReportQuery(database), { it.sample }) { it: Sample<Location>, fields ->
        with(fields) { PositionReport(it.appState.toRecord(), null, it.time.toTimestamp(), it.value.toPositionSample()) }
    }
    // The last-seen times are derived from the boot time, which shifts between two reads of the
    // same scan, so a scan is compared by its access points and signals only.
    private val wifiStore = store(
        WifiCollectionReportQuery(database), { it.samples.map { s -> listOf(s.bssid, s.ssid, s.level, s.frequency) } }
    ) { it: Sample<List<WifiScanResult>>, fields ->
        with(fields) {
            WifiFingerprintsReport(
                app_state = it.appState.toRecord(),
                instant_collection_time = it.time.toTimestamp(),
                samples = it.value.map { r ->
                    WifiSignalSample(r.bssid, r.ssid, r.level, r.frequency, TimeConverter.fromMillis(r.lastSeenTime.time))
                },
            )
        }
    }
    private val connectedWifiStore = store(ConnectedWifiDataHandler(database), { it.sample }) { it: Sample<WifiInfo>, fields ->
        with(fields) {
            ConnectedWifiReport(it.appState.toRecord(), null, it.time.toTimestamp(), ConnectedWifiSample(it.value.bssid, it.value.ssid))
        }
    }
    private val geofenceEventStore = WrappedStore(Mapper { it: Sample<GeofenceEventReport> ->
        with(CommonReportFieldsMapper()) { it.value.copy(app_state = it.appState.toRecord(), event_time = it.time.toTimestamp()) }
    }, AcceptAllFilter(), GeofenceEventReportQuery(database))
    private val appEventStore = WrappedStore(Mapper { it: Sample<AppEventReport> ->
        with(CommonReportFieldsMapper()) { it.value.copy(appState = it.appState.toRecord(), eventTime = it.time.toTimestamp()) }
    }, AcceptAllFilter(), AppEventDataHandler(database))

    /**
     * Stores the event of [instantValues] (a geofence transition or an app event) and, with a
     * config, what its data collection asks for; then uploads when the config has an upload
     * section. Collection stops at the config's timeout; what was collected by then is stored.
     */
    suspend fun execute(config: CollectionConfig?, instantValues: InstantCollectionValues? = null) {
        val dataCollection = config?.getDataCollection()
        val collected = Collected()
        if (dataCollection != null) {
            withTimeoutOrNull(config.getTimeoutMillis()) {
                ListDataCollectionTask(listOf(
                    PositionTask(instantValues?.location, collected),
                    WifiFingerprintsTask(collected),
                    ConnectedWifiTask(collected),
                )).execute(dataCollection)
            } ?: Logger.warning("Data collection timed out after ${config.getTimeoutMillis()} ms")
        }
        val time = clock.now()
        val location = collected.location ?: instantValues?.location
        // The sample is as old as what is judged: the event (stored with this run's time), else the fix.
        val event = instantValues?.event != null || instantValues?.geofenceEvent != null
        val sampleTime = location?.takeUnless { event }?.let { Date(it.time) } ?: time.time
        val realtime = requestFactory.shouldSample(
            dataCollection?.realtimeConfig,
            AppStateContext(sampleTime, instantValues?.event, instantValues?.geofenceEvent?.area_ids.orEmpty(), location)
        )
        val appState = AppState(
            userIdProvider(),
            dataCollection?.dataToCollect?.runIfAllowed(APPLICATION_IN_FOREGROUND) { foregroundStateObserver.isInForeground },
            time.timeZone,
            realtime,
        )
        instantValues?.geofenceEvent?.let {
            geofenceEventStore.save(Sample(time, appState, it.copy(position_sample = location?.toPositionSample())))
        }
        instantValues?.event?.let { appEventStore.save(Sample(time, appState, it)) }
        collected.location?.let { positionStore.save(Sample(time, appState, it)) }
        collected.wifi?.takeIf { it.isNotEmpty() }?.let { wifiStore.save(Sample(time, appState, it)) }
        collected.connectedWifi?.let { connectedWifiStore.save(Sample(time, appState, it)) }
        trimStore(config?.getDataStoreLimits())
        config?.getUploadConfig()?.let { executeDataUpload(dataUploadTaskProvider(), realtime, it) }
    }

    /** Deletes the oldest rows until the stored payloads fit the limit, at most once per throttle period. */
    private fun trimStore(limits: DataStoreLimitsConfig?) {
        val maxSize = limits?.maxCachePayloadSize ?: return
        val now = System.currentTimeMillis()
        if (lastMaintenanceMillis?.let { now - it < limits.maintenanceThrottleMillis } == true) return
        lastMaintenanceMillis = now
        val overflow = Ref.ObjectRef<ItemCheckpoint?>()
        val db = database.writableDatabase
        db.queryAndUse(
            "SELECT _id, timestamp, payloadSize FROM dataItems ORDER BY _id DESC", null,
            OverflowPositionFinder(Ref.IntRef(), maxSize, overflow)
        )
        overflow.element?.let { db.delete("dataItems", "_id <= ?", arrayOf(it.id.toString())) }
    }

    /** True when [key] ran less than [throttleMillis] ago; otherwise records this run. */
    private fun throttled(key: String, throttleMillis: Long?): Boolean {
        val now = System.currentTimeMillis()
        val last = lastRuns[key]
        if (throttleMillis != null && last != null && now - last < throttleMillis) return true
        lastRuns[key] = now
        return false
    }

    private class Collected {
        @Volatile var location: Location? = null
        @Volatile var wifi: List<WifiScanResult>? = null
        @Volatile var connectedWifi: WifiInfo? = null
    }

    private inner class PositionTask(private val instant: Location?, private val out: Collected) : DataCollectionTask {
        override suspend fun execute(query: DataCollectionConfig2) {
            val position = query.position ?: return
            if (instant != null) out.location = instant else locate(position, out)
        }
    }

    private inner class WifiFingerprintsTask(private val out: Collected) : DataCollectionTask {
        override suspend fun execute(query: DataCollectionConfig2) {
            val config = query.wifiFingerprints ?: return
            if (!throttled("wifi", config.instantCollectionThrottleMillis)) out.wifi = wifiScanReader.readScanResults()
            config.scanThrottleMillis?.takeUnless { throttled("scan:wifi", it) }?.let {
                withTimeoutOrNull(config.timeoutMillis) { scanWifi() }?.let { out.wifi = it }
            }
        }
    }

    /** Starts a Wi-Fi scan and returns the results its broadcast brings; null when the scan can't start. */
    private suspend fun scanWifi(): List<WifiScanResult>? {
        val results = CompletableDeferred<List<WifiScanResult>>()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                results.complete(wifiScanReader.readScanResults())
            }
        }
        context.applicationContext.registerReceiver(receiver, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        try {
            @Suppress("DEPRECATION")
            return if (wifiManager.startScan()) results.await() else null
        } finally {
            context.applicationContext.unregisterReceiver(receiver)
        }
    }

    private inner class ConnectedWifiTask(private val out: Collected) : DataCollectionTask {
        override suspend fun execute(query: DataCollectionConfig2) {
            if (query.wifiFingerprints == null) return
            @Suppress("DEPRECATION")
            out.connectedWifi = wifiManager.connectionInfo?.takeIf { it.networkId != -1 && it.bssid != null }
        }
    }

    /**
     * Tries the platform providers in order, then the fused providers: each one's last known
     * location, then a fresh fix within its scan timeout. Each result is stored in [out] as it
     * comes, so a run that times out still keeps the last location found.
     */
    private suspend fun locate(position: PositionConfig, out: Collected) {
        for (provider in position.androidProviders) {
            provider.providerConfig?.takeUnless { throttled("last:${provider.name}", it.throttleMillis) }?.let {
                @Suppress("MissingPermission")
                out.location = locationHolder.locationManager.getLastKnownLocation(provider.name)
            }
            if (out.location != null) return
            provider.scanConfig?.takeUnless { throttled("scan:${provider.name}", it.throttleMillis) }?.let { scan ->
                out.location = withTimeoutOrNull(scan.timeoutMillis) {
                    flow { LocationUpdatesCollector(provider.name, locationHolder, 0, 0f).collect(this) }
                        .mapNotNull { it.getOrNull() }.first()
                }
            }
            if (out.location != null) return
        }
        val fused = listOf(
            "gms" to (ServiceLocator.gmsFusedPositionClientFactory to position.gmsFusedProviderConfig),
            "hms" to (ServiceLocator.hmsFusedPositionClientFactory to position.hmsFusedProviderConfig),
        )
        for ((name, pair) in fused) {
            val config = pair.second ?: continue
            val client = pair.first?.getFusedPositionClient() ?: continue
            config.instantCollection?.takeUnless { throttled("last:$name", it.throttleMillis) }?.let {
                out.location = client.getLastLocation()
            }
            if (out.location != null) return
            config.scan?.takeUnless { throttled("scan:$name", it.throttleMillis) }?.let { scan ->
                out.location = withTimeoutOrNull(scan.timeoutMillis) {
                    client.requestLocationUpdates(scan.request.toPositionRequest(1)).mapNotNull { it.getOrNull() }.first()
                }
            }
            if (out.location != null) return
        }
    }

    private companion object {
        /** A store that drops a report whose sample equals the last one stored for its key. */
        fun <I, R : Any, S> store(
            rows: ReportRowMapper<R>,
            sample: (R) -> S,
            map: (Sample<I>, CommonReportFieldsMapper) -> R,
        ): WrappedStore<Sample<I>, R> {
            val fields = CommonReportFieldsMapper()
            return WrappedStore(Mapper { map(it, fields) }, object : EntityMapper<R, S>(rows) {
                override fun toSample(element: R): S = sample(element)
            }, rows)
        }

        fun Location.toPositionSample() = PositionSample(
            location_time = TimeConverter.fromMillis(time),
            latitude = latitude,
            longitude = longitude,
            altitude = if (hasAltitude()) altitude else null,
            horizontal_accuracy = if (hasAccuracy()) accuracy.toDouble() else null,
            location_provider = provider ?: LocationManager.PASSIVE_PROVIDER,
            speed_mps = if (hasSpeed()) speed.toDouble() else null,
            bearing = if (hasBearing()) bearing.toDouble() else null,
        )
    }
}
