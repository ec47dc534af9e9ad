// Stand-in for Compose animation's decay specs: the types that a fling uses (no animation runs here).
package androidx.compose.animation.core

interface DecayAnimationSpec<T>

interface FloatDecayAnimationSpec

private class VectorizedDecaySpec<T>(floatDecaySpec: FloatDecayAnimationSpec) : DecayAnimationSpec<T>

fun <T> FloatDecayAnimationSpec.generateDecayAnimationSpec(): DecayAnimationSpec<T> = VectorizedDecaySpec(this)
