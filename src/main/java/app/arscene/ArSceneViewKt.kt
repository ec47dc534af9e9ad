package app.arscene

import com.google.ar.core.Config
import com.google.ar.sceneform.ArSceneView
import lighting.LightEstimate
import lighting.LightEstimationConfig
import lighting.LightHelper
import rendering.LightProbe

var ArSceneView.lightEstimationConfig: LightEstimationConfig
    get() = this._lightEstimationConfig
    set(value) {
        // An equal config does nothing, so the session is not reconfigured and the lights are not
        // reset.
        if (this._lightEstimationConfig != value) {
            // With no session config, the session step is skipped.
            if (sessionConfig != null && value.lightEstimationMode != sessionConfig?.lightEstimationMode) {
                sessionConfig?.lightEstimationMode = value.lightEstimationMode
                this.x(this.sessionConfig, true)
            }

            mainLightHandle?.let { lightHandle: Int ->
                LightHelper.setIntensity(lightHandle, when (value.lightEstimationMode) {
                    // The main light intensity depends only on whether estimation is disabled.
                    Config.LightEstimationMode.DISABLED -> 5000.0f
                    else -> 100000.0f
                })
            }

            // Clears any earlier estimate and restores the view's own probe and main light.
            this.applyLightEstimate(null)

            this._lightEstimationConfig = value
        }
    }

/**
 * A null estimate falls back to the view's own probe and main light.
 */
fun ArSceneView.applyLightEstimate(lightEstimate: LightEstimate?) {
    val probe: LightProbe? = lightEstimate?.lightProbe ?: this.lightProbe
    if (this.renderer?.m() != probe) {
        // The previous probe is destroyed only if it is not the one being set.
        if (F?.lightProbe != probe) F?.lightProbe?.destroy()
        this.renderer?.J(probe)
    }

    val handle: Int? = lightEstimate?.lightHandle ?: this.mainLightHandle
    if (this.renderer?.q() != handle) {
        if (F?.lightHandle != handle) this.F?.lightHandle?.let { LightHelper.destroy(it) }
        this.renderer?.L(handle)
    }

    // Kept so that the next call can release its resources.
    this.F = lightEstimate
}
