package app.arscene

import com.google.ar.sceneform.h_2
import rendering.LightProbe

var h_2.lightProbe: LightProbe?
    get() = this.k
    set(value) {
        // Passed on through the scene when it is available, then stored.
        this.scene.y()?.J(value)

        this.k = value
    }

val h_2.mainLightHandle: Int? get() = this.l
