package rendering

import com.google.android.filament.Engine

/**
 * The material loader that FilamentHolder shares, bound to its engine.
 */
class MaterialLoader(engine: Engine)
