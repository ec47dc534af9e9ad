/*
 * Lists the map kinds a MapInfo can hold; toMap sends each constant's name.
 */
package maps

internal enum class MapType {
   google,
   googleGo,
   amap,
   baidu,
   waze,
   yandexNavi,
   yandexMaps,
   citymapper,
   mapswithme,
   osmand,
   osmandplus,
   doubleGis,
   tencent,
   here,
   petal
}
