// Stand-ins for Filament gltfio's UbershaderLoader, AssetLoader and ResourceLoader: constructed on an engine,
// they load nothing (no glTF asset is loaded by the AR helpers).
package com.google.android.filament.gltfio

import com.google.android.filament.Engine
import com.google.android.filament.EntityManager

class UbershaderLoader(engine: Engine)

class AssetLoader(engine: Engine, materialProvider: UbershaderLoader, entities: EntityManager)

class ResourceLoader(val engine: Engine, normalizeSkinningWeights: Boolean, recomputeBoundingBoxes: Boolean, ignoreBindTransform: Boolean)
