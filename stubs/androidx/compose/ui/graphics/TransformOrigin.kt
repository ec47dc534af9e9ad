// Stand-in for Compose UI's TransformOrigin: the pivot of a scale, as fractions of the width and height.
package androidx.compose.ui.graphics

data class TransformOrigin(val pivotFractionX: Float, val pivotFractionY: Float) {
    companion object {
        val Center = TransformOrigin(0.5f, 0.5f)
    }
}
