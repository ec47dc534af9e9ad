package locale

/**
 * Provides locale data for [AppLocale].
 */
public interface LocaleProvider {
    /**
     * AppLocale.fromDefault reads element 0, so this list must not be empty.
     */
    public fun getAvailableLocales(): List<LocaleInfo>
    public fun forLanguageTag(languageTag: String): LocaleInfo
}
