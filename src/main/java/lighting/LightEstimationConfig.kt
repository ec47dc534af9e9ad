package lighting

import com.google.ar.core.Config

/**
 * The light-estimation setting of an AR scene view: the mode its session estimates light in.
 */
data class LightEstimationConfig(val lightEstimationMode: Config.LightEstimationMode)
