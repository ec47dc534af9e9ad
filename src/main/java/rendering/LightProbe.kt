package rendering

import app.arscene.FilamentHolder
import com.google.android.filament.IndirectLight

/**
 * An environment light for the scene; destroy() frees its indirect light on the shared engine.
 */
class LightProbe(val indirectLight: IndirectLight) {
    /**
     * Afterwards the shared engine no longer reports this light as valid.
     */
    fun destroy() {
        FilamentHolder.engine.destroyIndirectLight(indirectLight)
    }
}
