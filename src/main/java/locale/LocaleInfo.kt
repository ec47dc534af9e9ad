package locale

/** Abstraction over a platform locale. */
public interface LocaleInfo {
    /** BCP 47 language tag, e.g. "zh-Hant-TW". */
    public fun languageTag(): String
    /** Country code of the locale. */
    public fun country(): String
}
