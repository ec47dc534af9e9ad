package app.ui.resources

import android.content.pm.ActivityInfo
import androidx.compose.runtime.Composition
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.resources.ImageVectorCache.ImageVectorEntry
import app.ui.resources.ImageVectorCache.Key
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.xmlpull.v1.XmlPullParser

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xxhdpi")
class ComposeResourcesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun dimensionResourceGivesDp() {
        var size: Dp? = null
        Composition().setContent {
            val density = Density(app.resources.displayMetrics.density)
            CompositionLocalProvider(LocalContext provides app, LocalDensity provides density) {
                size = dimensionResource(android.R.dimen.config_restrictedIconSize) // 48px at density 3
            }
        }
        // 48 px / 3 = 16 dp.
        assertEquals(Dp(16f), size)
    }

    @Test
    fun cacheFindsEntriesByThemeAndIdAndPrunesThoseTheChangesMeet() {
        val vector = ImageVector.Builder(defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24f, viewportHeight = 24f).build()
        val byOrientation = ImageVectorEntry(vector, ActivityInfo.CONFIG_ORIENTATION)
        val byLocale = ImageVectorEntry(vector, ActivityInfo.CONFIG_LOCALE)
        val cache = ImageVectorCache()
        cache.set(Key(app.theme, 1), byOrientation)
        cache.set(Key(app.theme, 2), byLocale)
        assertSame(byOrientation, cache[Key(app.theme, 1)])
        // Keys compare the theme too, so the same id under a new theme misses.
        assertNull(cache[Key(app.resources.newTheme(), 1)])

        // Pruning drops only entries whose flags include a changed config, so the locale entry
        // stays.
        cache.prune(ActivityInfo.CONFIG_ORIENTATION)
        assertNull(cache[Key(app.theme, 1)])
        assertSame(byLocale, cache[Key(app.theme, 2)])
    }

    @Test
    fun loadImageVectorEntryReadsAVectorDrawableWithItsConfigFlags() {
        val res = app.resources
        // A framework vector whose colours follow the night mode.
        val parser = res.getXml(res.getIdentifier("bilingual_language_item_selection_indicator", "drawable", "android"))
        // The loader expects the parser on the root element, so the document start is skipped
        // first.
        while (parser.next() != XmlPullParser.START_TAG) continue
        val entry = loadImageVectorEntry(app.theme, res, parser)
        assertEquals(Dp(24f), entry.imageVector.defaultWidth)
        // Night-mode colours make the entry depend on UI mode, so a UI mode change prunes it.
        assertEquals(ActivityInfo.CONFIG_UI_MODE, entry.configFlags)
    }
}
