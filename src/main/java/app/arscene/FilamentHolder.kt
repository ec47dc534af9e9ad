package app.arscene

import com.google.android.filament.Engine
import com.google.android.filament.EntityManager
import com.google.android.filament.LightManager
import com.google.android.filament.gltfio.AssetLoader
import com.google.android.filament.gltfio.ResourceLoader
import com.google.android.filament.gltfio.UbershaderLoader
import com.google.ar.sceneform.rendering.EngineInstance
import rendering.MaterialLoader

/**
 * Shared Filament objects built on the engine from EngineInstance. Loaders are created lazily on
 * first use.
 */
object FilamentHolder {
    @JvmStatic
    val engine: Engine = EngineInstance.e().m()
    /**
     * Read from the global EntityManager on every access.
     */
    @JvmStatic
    val entityManager: EntityManager get() = EntityManager.get()

    val ubershaderLoader: UbershaderLoader by lazy {
        UbershaderLoader(engine)
    }

    val assetLoader: AssetLoader by lazy {
        AssetLoader(engine, ubershaderLoader, entityManager)
    }

    val resourceLoader: ResourceLoader by lazy {
        ResourceLoader(engine, true, false, false)
    }

    val materialLoader: MaterialLoader by lazy {
        MaterialLoader(engine)
    }

    /**
     * Fetched from the engine on each access, not cached.
     */
    val lightManager: LightManager get() = engine.lightManager
}
