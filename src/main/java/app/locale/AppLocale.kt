/*
 * Wraps a PlatformLocale and treats two instances as equal, with equal hashes and string output,
 * exactly when their language tags match.
 */
package app.locale

class AppLocale(val platformLocale: PlatformLocale) {
    val languageTag get() = platformLocale.languageTag

    constructor(languageTag: String) :
            this(LocaleSource.systemProvider().fromLanguageTag(languageTag))

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is AppLocale) return false
        if (this === other) return true
        return languageTag == other.languageTag
    }

    override fun hashCode(): Int = languageTag.hashCode()

    override fun toString(): String = languageTag


    companion object {
        /**
         * Uses index 0 of the provider's availableLocales, so an empty list throws
         * IndexOutOfBoundsException.
         */
        fun systemLocale(): AppLocale =
            AppLocale(LocaleSource.systemProvider().availableLocales[0])
    }
}
