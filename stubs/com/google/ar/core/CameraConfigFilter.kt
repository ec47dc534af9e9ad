// Stand-in for ARCore's CameraConfigFilter: keeps the frame rates and depth-sensor uses a camera config may have.
package com.google.ar.core

import java.util.EnumSet

class CameraConfigFilter(session: Session) {
    private var targetFps: Set<CameraConfig.TargetFps> = EnumSet.allOf(CameraConfig.TargetFps::class.java)
    private var depthSensorUsage: Set<CameraConfig.DepthSensorUsage> = EnumSet.allOf(CameraConfig.DepthSensorUsage::class.java)

    fun setTargetFps(fps: EnumSet<CameraConfig.TargetFps>) { targetFps = fps }

    fun setDepthSensorUsage(usage: EnumSet<CameraConfig.DepthSensorUsage>) { depthSensorUsage = usage }

    internal fun accepts(config: CameraConfig): Boolean =
        config.targetFps in targetFps && config.depthSensorUsage in depthSensorUsage
}
