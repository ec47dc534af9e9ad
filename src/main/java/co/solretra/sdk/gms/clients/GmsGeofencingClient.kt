/*
 * Registers, removes and decodes Play services geofences behind the SDK GeofencingClient
 * interface. addGeofences turns each SDK geofence into a native one, sends them all in one request
 * that reports back through the caller's PendingIntent, and turns API failures into a
 * GeofenceException with a readable message. Geofences can be removed by that same PendingIntent
 * or by their request ids. extractResult later reads the intent fired by Play services and maps it
 * back to an SDK event, or to null.
 */
package co.solretra.sdk.gms.clients

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import co.solretra.sdk.gms.mappers.GeofenceMapper
import co.solretra.sdk.internal.plugins.PluginLogger
import co.solretra.sdk.internal.plugins.location.Geofence
import co.solretra.sdk.internal.plugins.location.GeofenceException
import co.solretra.sdk.internal.plugins.location.GeofencingClient
import co.solretra.sdk.internal.plugins.location.GeofencingEvent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.Geofence as NativeGeofence
import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.GeofencingEvent as NativeGeofencingEvent
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices

internal class GmsGeofencingClient(
    context: Context,
    private val geofenceMapper: GeofenceMapper,
    private val logger: PluginLogger
): GeofencingClient {
    /**
     * The native client is created once for each instance from the given context, and the context
     * is not kept otherwise.
     */
    private val client = LocationServices.getGeofencingClient(context)

    override suspend fun addGeofences(
        geofences: List<Geofence>,
        pendingIntent: PendingIntent
    ) {
        // Every geofence is built never to expire and to report enter, exit and dwell. Its id,
        // circle and loitering delay come from the SDK model. Responsiveness is set only when it
        // is provided, so a null keeps the native default.
        val googleGeofences = geofences.map {
            NativeGeofence.Builder()
                .setRequestId(it.requestId)
                .setCircularRegion(it.region.center.latitude, it.region.center.longitude, it.region.radiusMeters)
                .setLoiteringDelay(it.loiteringDelay)
                .setExpirationDuration(NativeGeofence.NEVER_EXPIRE)
                .apply {
                    it.notificationResponsiveness?.let { setNotificationResponsiveness(it) }
                }
                .setTransitionTypes(
                    NativeGeofence.GEOFENCE_TRANSITION_ENTER or
                            NativeGeofence.GEOFENCE_TRANSITION_EXIT or
                            NativeGeofence.GEOFENCE_TRANSITION_DWELL
                )
                .build()
        }
        // These initial trigger flags make a geofence that already contains the device report an
        // enter event right after registration, and a dwell event after the loitering delay,
        // instead of waiting for a boundary crossing.
        val request = GeofencingRequest.Builder()
            .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER or GeofencingRequest.INITIAL_TRIGGER_DWELL)
            .addGeofences(googleGeofences)
            .build()
        try {
            client.addGeofences(request, pendingIntent).await()
        } catch (e: ApiException) {
            // Known geofence status codes get fixed explanatory messages. Any other code falls
            // back to the numeric code plus the status message taken from the API.
            val errorMessage = when(e.statusCode) {
                GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE -> {
                    "Geofence service is not available now"
                }
                GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES -> {
                    "Your app has registered more than 100 geofences"
                }
                GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS -> {
                    "You have provided more than 5 different PendingIntents" +
                            " to the GeofencingApi.addGeofences call"
                }
                GeofenceStatusCodes.GEOFENCE_INSUFFICIENT_LOCATION_PERMISSION -> {
                    "The application doesn't have sufficient location permission to perform geofencing operations." +
                            " Make sure that the application has the ACCESS_BACKGROUND_LOCATION permission declared " +
                            "in the manifest and it was granted by the user"
                }
                // Requests sent too frequently
                GeofenceStatusCodes.GEOFENCE_REQUEST_TOO_FREQUENT -> {
                    "Your app has been adding Geofences too frequently"
                }
                else -> "Api exception ${e.statusCode}: ${e.status.statusMessage}"
            }
            // The original ApiException is kept as the cause. Other exception types thrown by
            // await are not caught and propagate unchanged.
            throw GeofenceException(errorMessage, e)
        }
    }

    override suspend fun removeGeofences(pendingIntent: PendingIntent) {
        client.removeGeofences(pendingIntent).await()
    }

    override suspend fun removeGeofences(requestIds: List<String>) {
        client.removeGeofences(requestIds).await()
    }

    override fun extractResult(intent: Intent): GeofencingEvent? {
        // A null native event returns at once and skips the warning below, which only covers
        // events that fail to map.
        val googleEvent = NativeGeofencingEvent.fromIntent(intent) ?: return null
        return when {
            // An error event maps to Error with the native error code, and its transition data is
            // not read.
            googleEvent.hasError() -> GeofencingEvent.Error(googleEvent.errorCode)
            else -> run {
                GeofencingEvent.Transition(
                    type = when(googleEvent.geofenceTransition) {
                        NativeGeofence.GEOFENCE_TRANSITION_ENTER -> GeofencingEvent.Transition.TransitionType.ENTER
                        NativeGeofence.GEOFENCE_TRANSITION_EXIT -> GeofencingEvent.Transition.TransitionType.EXIT
                        NativeGeofence.GEOFENCE_TRANSITION_DWELL -> GeofencingEvent.Transition.TransitionType.DWELL
                        else -> {
                            geofenceMapper.logger.e("Unknown geofence transition: " +
                                googleEvent.geofenceTransition)
                            // Returning null from run makes the whole when expression null, so an
                            // unknown transition yields no event and triggers the warning below.
                            return@run null
                        }
                    },
                    triggeringGeofencesIds = googleEvent.triggeringGeofences.map { it.requestId },
                    triggeringLocation = googleEvent.triggeringLocation
                )
            }
        }.apply {
            if (this == null) {
                logger.w("Provided intent doesn't contain valid geofencing event." +
                        " Extras: ${intent.extras?.keySet()}")
            }
        }
    }
}
