// Stand-in for ARCore's Session (no camera or tracking): the device offers every frame-rate / depth-sensor
// combination as a camera config, and the session filters them and keeps the one it is given.
package com.google.ar.core

import android.content.Context

class Session(context: Context, features: Set<Feature> = emptySet()) {
    private val deviceConfigs = CameraConfig.TargetFps.values().flatMap { fps ->
        CameraConfig.DepthSensorUsage.values().map { CameraConfig(fps, it) }
    }

    var cameraConfig: CameraConfig = deviceConfigs[0]

    fun getSupportedCameraConfigs(filter: CameraConfigFilter): List<CameraConfig> = deviceConfigs.filter(filter::accepts)

    enum class Feature { FRONT_CAMERA }
}
