// Stand-in for Compose UI's platform composition locals: the host provides the context, display density and
// lifecycle owner with CompositionLocalProvider (there is no ComposeView here).
package androidx.compose.ui.platform

import android.content.Context
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Density
import androidx.lifecycle.LifecycleOwner

val LocalContext = staticCompositionLocalOf<Context> { error("CompositionLocal LocalContext not present") }

val LocalDensity = staticCompositionLocalOf<Density> { error("CompositionLocal LocalDensity not present") }

val LocalLifecycleOwner =
    staticCompositionLocalOf<LifecycleOwner> { error("CompositionLocal LocalLifecycleOwner not present") }
