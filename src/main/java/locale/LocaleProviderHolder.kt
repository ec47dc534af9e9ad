package locale

/**
 * Holds the locale source used by the entire application.
 *
 * The provider is a [JavaLocaleProvider].
 */
public object LocaleProviderHolder {
    /**
     * Created once, on first access to this object, and shared by every AppLocale.
     */
    public val provider: LocaleProvider = JavaLocaleProvider()
}
