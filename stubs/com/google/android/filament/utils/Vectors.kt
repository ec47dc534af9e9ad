// Stand-ins for Filament utils' Float3 and Float4 vector types.
package com.google.android.filament.utils

data class Float3(val x: Float, val y: Float, val z: Float)

data class Float4(val x: Float, val y: Float, val z: Float, val w: Float)
