package location

/**
 * Where and when collection was last scheduled from; [active] marks a context that still asks for
 * realtime samples.
 */
data class SchedulingContext(val latitude: Double, val longitude: Double, val timeMillis: Long, val active: Boolean)
