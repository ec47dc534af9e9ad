/*
 * A stored item pairs a row id with its decoded report payload.
 */
package app.storage

import device.scan.AppEventReport
import device.scan.ConnectedWifiReport
import device.scan.PositionReport
import device.scan.WifiFingerprintsReport

import app.model.GeofenceEventReport

import kotlin.reflect.KClass

data class DataItemEntity(
    val id: Long,
    val payload: Any,
) {
    /**
     * Each type names the model class that the serializer uses to pick a proto adapter.
     * PayloadBatchReader turns the stored type column into an index into values(), so reordering
     * these entries changes which type a stored number means.
     */
    enum class ReportType(
        val modelClass: KClass<*>,
    ) {
        WIFI_COLLECTION_REPORT(WifiFingerprintsReport::class),
        CONNECTED_WIFI_REPORT(ConnectedWifiReport::class),
        POSITION_REPORT(PositionReport::class),
        GEOFENCE_EVENT_REPORT(GeofenceEventReport::class),
        APP_EVENT_REPORT(AppEventReport::class),
    }
}
