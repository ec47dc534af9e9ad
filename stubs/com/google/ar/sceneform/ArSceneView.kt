// Stand-in for Sceneform's ArSceneView (obfuscated members kept): no camera or session. x(config, isUpdate)
// applies a session config, which is kept as appliedSessionConfig; F is the current frame's light estimate.
package com.google.ar.sceneform

import android.content.Context
import com.google.ar.core.Config
import lighting.LightEstimate
import lighting.LightEstimationConfig

class ArSceneView(context: Context) : h_2(context) {
    @JvmField
    var _lightEstimationConfig = LightEstimationConfig(Config.LightEstimationMode.AMBIENT_INTENSITY)

    var sessionConfig: Config? = null

    var appliedSessionConfig: Config? = null
        private set

    @JvmField
    var F: LightEstimate? = null

    fun x(config: Config?, isUpdate: Boolean) {
        sessionConfig = config
        appliedSessionConfig = config
    }
}
