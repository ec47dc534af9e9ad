// Stand-in for ARCore's Config: only the light-estimation mode that the AR helpers read and set.
package com.google.ar.core

class Config {
    var lightEstimationMode: LightEstimationMode = LightEstimationMode.AMBIENT_INTENSITY

    enum class LightEstimationMode { DISABLED, AMBIENT_INTENSITY, ENVIRONMENTAL_HDR }
}
