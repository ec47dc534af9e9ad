package locale

/**
 * Represents a user-selectable application locale.
 *
 * [platformLocale] holds a reference to the [LocaleInfo] provided by a [LocaleProvider].
 * The default implementation is [JavaLocaleProvider]; see [LocaleProviderHolder] for
 * where the provider comes from.
 */
public class AppLocale(public val platformLocale: LocaleInfo) {

    /**
     * The tag is parsed by the shared provider, so its parsing rules apply.
     */
    public constructor(languageTag: String) : this(LocaleProviderHolder.provider.forLanguageTag(languageTag))

    public companion object Factory {
        // Throws IndexOutOfBoundsException when the provider reports no locales.
        public fun fromDefault(): AppLocale = AppLocale(LocaleProviderHolder.provider.getAvailableLocales()[0])
    }

    public val country: String get() = platformLocale.country()

    /**
     * BCP 47 language tag for this locale, e.g. "en-US" or "zh-Hant".
     */
    public val languageTag: String get() = platformLocale.languageTag()

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is AppLocale) return false
        if (this === other) return true
        // Only tags are compared, so different LocaleInfo objects with equal tags are equal.
        return this.languageTag == other.languageTag
    }

    /**
     * Hashes the same tag that equals compares, keeping both consistent.
     */
    override fun hashCode(): Int = languageTag.hashCode()

    override fun toString(): String = languageTag
}
