package app.storage

/** Id and timestamp of a stored row. */
internal class ItemCheckpoint(val id: Long, val timestamp: Long)
