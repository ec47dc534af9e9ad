/*
 * Holds a map's type, name and package, and toMap turns them into a string-keyed map.
 */
package maps

internal class MapInfo(
   val mapType: MapType,
   private val mapName: String,
   val packageName: String
) {
   fun toMap(): Map<String, String> {
      return mapOf(
         "mapType" to mapType.name,
         "mapName" to mapName,
         "packageName" to packageName
      )
   }
}
