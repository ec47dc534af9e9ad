// Stand-in for Filament's Engine (no GPU): hands out its light manager and remembers which indirect lights were
// destroyed.
package com.google.android.filament

class Engine {
    val lightManager = LightManager()
    private val destroyedIndirectLights = HashSet<IndirectLight>()

    fun destroyIndirectLight(indirectLight: IndirectLight) { destroyedIndirectLights += indirectLight }

    fun isValidIndirectLight(indirectLight: IndirectLight): Boolean = indirectLight !in destroyedIndirectLights
}
