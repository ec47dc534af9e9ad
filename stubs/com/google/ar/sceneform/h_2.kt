// Stand-in for Sceneform's scene view (obfuscated name h_2 kept, as the AR helpers call it): no GPU drawing;
// k = the view's own light probe, l = its main light's entity handle, scene = its scene, renderer = its renderer.
package com.google.ar.sceneform

import android.content.Context
import android.view.SurfaceView
import com.google.ar.sceneform.rendering.Renderer
import rendering.LightProbe

open class h_2(context: Context) : SurfaceView(context) {
    @JvmField
    var k: LightProbe? = null

    @JvmField
    var l: Int? = null

    val renderer: Renderer? = Renderer()

    val scene = Scene(this)
}
