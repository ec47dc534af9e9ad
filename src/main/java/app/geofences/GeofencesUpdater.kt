/*
 * Keeps the geofences registered with the platform client in step with a requested list, and
 * records what was registered in a persistent store. updateActiveGeofences reads the previously
 * stored ids, removes those no longer wanted and adds those not yet registered. It then saves the
 * new ids and the reference location through GeofencesStoreEditor. This work runs under the shared
 * mutex and in a non-cancellable context, so overlapping calls run one at a time and a started
 * update completes. resetActiveGeofences takes the same mutex and only empties the stored record.
 */
package app.geofences

import android.app.PendingIntent
import co.solretra.sdk.internal.plugins.location.Geofence
import co.solretra.sdk.internal.plugins.location.GeofencingClient
import co.solretra.sdk.internal.plugins.location.GeofencingClientFactory
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import location.LocationSerializer
import location.SchedulingContext
import app.logging.Logger
import app.coroutine.PersistentStore

class GeofencesUpdater(
    val geofencingClientFactory: GeofencingClientFactory,
    val geofencesStore: PersistentStore,
    val locationSerializer: LocationSerializer,
    val keyActiveGeofencesIds: String,
    val keyReferenceLocation: String,
    val mutex: Mutex
) {

    suspend fun updateActiveGeofences(pendingIntent: PendingIntent, geofences: List<Geofence>, referenceLocation: SchedulingContext?) {
        val geofencingClient = geofencingClientFactory.getGeofencingClient()
        // Without a client the call ends here, before the mutex, leaving both the registrations
        // and the store unchanged.
        if (geofencingClient == null) {
            Logger.info("Updating active geofences is not possible, because the factory $geofencingClientFactory was not able to provide the client", null, null)
            return
        }

        mutex.withLock {
            // The update must finish even if the caller is cancelled
            withContext(NonCancellable) {
                try {
                    updateActiveGeofencesCriticalSection(
                        geofencingClient,
                        geofences,
                        pendingIntent,
                        referenceLocation
                    )
                } catch (e: Throwable) {
                    throw e
                }
            }
        }
    }

    suspend fun resetActiveGeofences() {
        mutex.withLock {
            // An empty id set and a null location overwrite the record; no geofence is removed
            // from the client here.
            geofencesStore.edit(GeofencesStoreEditor(
                this,
                setOf(),
                null
            ))
        }
    }

    private suspend fun updateActiveGeofencesCriticalSection(geofencingClient: GeofencingClient, geofences: List<Geofence>, pendingIntent: PendingIntent, referenceLocation: SchedulingContext?) {
        val storedActiveGeofenceIds = geofencesStore.getStringSet(keyActiveGeofencesIds)
        val newActiveGeofenceIds = geofences.map { it.requestId }.toSet()
        // Removal runs first because its fallback removes everything registered for the intent;
        // adding first would let that call drop the newly added geofences.
        removeUnwantedGeofences(geofencingClient, pendingIntent, geofences, storedActiveGeofenceIds)
        addMissingGeofences(geofencingClient, pendingIntent, geofences, storedActiveGeofenceIds)
        // The store is written only after both client calls return, so a thrown error leaves the
        // old ids recorded.
        geofencesStore.edit(GeofencesStoreEditor(this, newActiveGeofenceIds, referenceLocation))
    }

    suspend fun addMissingGeofences(geofencingClient: GeofencingClient, pendingIntent: PendingIntent, geofences: List<Geofence>, storedActiveGeofenceIds: Set<String>) {
        // Stored {a, b} with requested [b, c] yields [c].
        val missingGeofences = geofences
            .fold(mutableListOf<Geofence>()) { missing, geofence ->
                if (!storedActiveGeofenceIds.contains(geofence.requestId)) {
                    missing.add(geofence)
                }
                missing
            }
        if (missingGeofences.isNotEmpty()) {
            geofencingClient.addGeofences(missingGeofences, pendingIntent)
        }
    }

    suspend fun removeUnwantedGeofences(geofencingClient: GeofencingClient, pendingIntent: PendingIntent, geofences: List<Geofence>, storedActiveGeofenceIds: Set<String>) {
        // Without a previous or a new set to compare, drop everything registered for the intent
        if (geofences.isEmpty() || storedActiveGeofenceIds.isEmpty()) {
            geofencingClient.removeGeofences(pendingIntent)
            return
        }
        val newActiveGeofenceIds = geofences.map { it.requestId }
        // Stored {a, b} with requested [b, c] leaves {a} to remove by id.
        val geofenceIdsToRemove = storedActiveGeofenceIds.minus(newActiveGeofenceIds)
        if (!geofenceIdsToRemove.isEmpty()) {
            geofencingClient.removeGeofences(geofenceIdsToRemove.toList())
        }
    }
}
