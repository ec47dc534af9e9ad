package locale

import java.util.Locale

/**
 * [LocaleProvider] backed by java.util.Locale; only the default locale is reported as available.
 */
public class JavaLocaleProvider : LocaleProvider {
    /**
     * Always exactly one element, so AppLocale.fromDefault yields the JVM default locale.
     */
    override fun getAvailableLocales(): List<LocaleInfo> =
        listOf(JavaLocaleInfo(Locale.getDefault()))

    override fun forLanguageTag(languageTag: String): LocaleInfo =
        JavaLocaleInfo(Locale.forLanguageTag(languageTag))
}
