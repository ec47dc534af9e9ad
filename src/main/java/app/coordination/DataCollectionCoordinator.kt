package app.coordination

/**
 * The recorder of app events coordinates collection: a recorded event is stored and starts the
 * collection that the remote config asks for on app events.
 */
typealias DataCollectionCoordinator = appevents.AppEventsRecorder
