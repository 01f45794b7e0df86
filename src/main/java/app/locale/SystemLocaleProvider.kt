/*
 * Supplies java.util.Locale-backed PlatformLocales: the JVM default as sole available locale, or
 * one parsed from a tag.
 */
package app.locale

import java.util.Locale

internal class SystemLocaleProvider : LocaleProvider {
    override val availableLocales: List<PlatformLocale>
        get() = listOf(JavaPlatformLocale(Locale.getDefault()))

    override fun fromLanguageTag(languageTag: String): PlatformLocale =
        JavaPlatformLocale(Locale.forLanguageTag(languageTag))
}
