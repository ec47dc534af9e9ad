// Stand-in for Sceneform's Scene (obfuscated y() kept): y() gives the renderer of the view that owns the scene.
package com.google.ar.sceneform

import com.google.ar.sceneform.rendering.Renderer

class Scene(private val view: h_2) {
    fun y(): Renderer? = view.renderer
}
