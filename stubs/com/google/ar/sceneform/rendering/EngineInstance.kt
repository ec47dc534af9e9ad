// Stand-in for Sceneform's EngineInstance (obfuscated e() / m() kept): one shared engine; e() gives its holder and
// m() the Filament engine.
package com.google.ar.sceneform.rendering

import com.google.android.filament.Engine

object EngineInstance {
    private val engine = FilamentEngineWrapper(Engine())

    fun e(): FilamentEngineWrapper = engine
}

class FilamentEngineWrapper(private val engine: Engine) {
    fun m(): Engine = engine
}
