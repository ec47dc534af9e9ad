// Stand-in for Filament's LightManager (no GPU): a light's instance is its entity; it keeps each light's intensity
// from the first one it is given until the light is destroyed.
package com.google.android.filament

class LightManager {
    private val intensities = HashMap<Int, Float>()

    /**
     * Always hands back the entity; real Filament gives 0 for an entity that has no light.
     */
    fun getInstance(entity: Int): Int = entity

    fun setIntensity(instance: Int, intensity: Float) { intensities[instance] = intensity }

    fun getIntensity(instance: Int): Float = intensities[instance] ?: 0f

    fun hasComponent(entity: Int): Boolean = entity in intensities

    fun destroy(entity: Int) { intensities.remove(entity) }
}
