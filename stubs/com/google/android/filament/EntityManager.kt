// Stand-in for Filament's EntityManager: the one global instance (entities are plain Int handles).
package com.google.android.filament

class EntityManager private constructor() {
    companion object {
        private val instance = EntityManager()

        @JvmStatic
        fun get(): EntityManager = instance
    }
}
