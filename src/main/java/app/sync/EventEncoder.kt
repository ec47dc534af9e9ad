package app.sync

/** The payload codec factory handed to SerializerAdapter. */
class EventEncoder
