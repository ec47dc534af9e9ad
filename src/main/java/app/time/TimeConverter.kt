package app.time

import device.scan.Timestamp

/** Converts between report timestamps and epoch milliseconds. */
object TimeConverter {
    fun toMillis(timestamp: Timestamp): Long = timestamp.seconds * 1000 + timestamp.nanos / 1_000_000

    /**
     * floorDiv and floorMod keep nanos non-negative before the epoch. For example, -1500 ms gives
     * seconds -2 and nanos 500000000, and toMillis turns that back into -1500.
     */
    fun fromMillis(millis: Long): Timestamp =
        Timestamp(seconds = Math.floorDiv(millis, 1000L), nanos = Math.floorMod(millis, 1000L).toInt() * 1_000_000)
}
