// Stand-in for Sceneform's renderer (obfuscated m/J/q/L kept): draws nothing; it keeps the environment light probe
// (m() / J(probe)) and the main light's entity handle (q() / L(handle)) it is given.
package com.google.ar.sceneform.rendering

import rendering.LightProbe

class Renderer {
    private var lightProbe: LightProbe? = null
    private var mainLight: Int? = null

    fun m(): LightProbe? = lightProbe

    fun J(probe: LightProbe?) { lightProbe = probe }

    fun q(): Int? = mainLight

    fun L(handle: Int?) { mainLight = handle }
}
