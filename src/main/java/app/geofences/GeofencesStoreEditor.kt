/*
 * Writes the given active geofence ids and the serialized reference location into a
 * SharedPreferences editor, taking the key names and the serializer from the GeofencesUpdater
 * passed in.
 */
package app.geofences

import android.content.SharedPreferences
import location.SchedulingContext

class GeofencesStoreEditor(
    private val geofencesUpdater: GeofencesUpdater,
    private val activeGeofenceIds: Set<String>,
    private val referenceLocation: SchedulingContext?
) : (SharedPreferences.Editor) -> Unit {
    override fun invoke(editor: SharedPreferences.Editor) {
        editor.putStringSet(
            geofencesUpdater.keyActiveGeofencesIds,
            activeGeofenceIds
        )
        // A null location is written as null under its key.
        editor.putString(
            geofencesUpdater.keyReferenceLocation,
            referenceLocation?.let { geofencesUpdater.locationSerializer.serialize(it) }
        )
    }
}
