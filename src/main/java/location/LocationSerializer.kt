package location

/** Writes a scheduling context as "latitude;longitude;timeMillis;active". */
class LocationSerializer {
    /**
     * Each value prints via toString, e.g. 52.5;13.4;1000;true.
     */
    fun serialize(context: SchedulingContext): String =
        listOf(context.latitude, context.longitude, context.timeMillis, context.active).joinToString(";")
}
