// Stand-in for ARCore's CameraConfig: a camera mode described by its target frame rate and depth-sensor use.
package com.google.ar.core

data class CameraConfig(val targetFps: TargetFps, val depthSensorUsage: DepthSensorUsage) {
    enum class TargetFps { TARGET_FPS_30, TARGET_FPS_60 }

    enum class DepthSensorUsage { REQUIRE_AND_USE, DO_NOT_USE }
}
