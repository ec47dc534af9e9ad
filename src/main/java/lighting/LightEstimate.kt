package lighting

import rendering.LightProbe

/**
 * A frame's estimated lighting: an environment probe and a main light (Filament entity handle); either may be
 * missing.
 */
class LightEstimate(val lightProbe: LightProbe?, val lightHandle: Int?)
