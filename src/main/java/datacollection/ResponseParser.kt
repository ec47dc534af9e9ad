package datacollection

import util.DistanceMeasurer

/**
 * Holds only the distance measurer used for area radius checks.
 */
class ResponseParser(val distanceMeasurer: DistanceMeasurer)
