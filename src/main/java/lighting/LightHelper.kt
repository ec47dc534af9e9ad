package lighting

import app.arscene.FilamentHolder

/**
 * Lights addressed by their entity handle, through the shared light manager.
 */
object LightHelper {
    fun setIntensity(lightHandle: Int, intensity: Float) {
        val lightManager = FilamentHolder.lightManager
        lightManager.setIntensity(lightManager.getInstance(lightHandle), intensity)
    }

    fun destroy(lightHandle: Int) {
        FilamentHolder.lightManager.destroy(lightHandle)
    }
}
