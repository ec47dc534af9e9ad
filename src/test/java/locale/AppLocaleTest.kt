package locale

import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class AppLocaleTest {

    @Test
    fun localeFromTagAndDefault() {
        val locale = AppLocale("zh-Hant-TW")
        assertEquals("zh-Hant-TW", locale.languageTag)
        assertEquals("TW", locale.country)
        // A tag without a region gives an empty country rather than null.
        assertEquals("", AppLocale("de").country)

        // fromDefault follows the JVM default locale, so this holds on any test machine.
        assertEquals(Locale.getDefault().toLanguageTag(), AppLocale.fromDefault().languageTag)
        // Locales are equal by tag, whatever object they wrap.
        assertEquals(AppLocale("en-US"), AppLocale(JavaLocaleInfo(Locale.US)))
        assertEquals(AppLocale("en-US").hashCode(), AppLocale(JavaLocaleInfo(Locale.US)).hashCode())
        assertNotEquals(AppLocale("en-US"), AppLocale("en-GB"))
    }
}
