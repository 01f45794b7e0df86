/*
 * Adapts java.util.Locale to PlatformLocale, reporting its BCP 47 language tag.
 */
package app.locale

import java.util.Locale

internal class JavaPlatformLocale(private val locale: Locale) : PlatformLocale {
    override val languageTag: String
        get() = locale.toLanguageTag()

    val javaLocale get() = locale
}
