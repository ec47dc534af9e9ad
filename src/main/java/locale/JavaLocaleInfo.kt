package locale

import java.util.Locale

/** [LocaleInfo] implementation backed by a [java.util.Locale]. */
public class JavaLocaleInfo(public val locale: Locale) : LocaleInfo {
    override fun languageTag(): String = locale.toLanguageTag()
    /**
     * Returns an empty string when the wrapped locale has no country.
     */
    override fun country(): String = locale.country
}
