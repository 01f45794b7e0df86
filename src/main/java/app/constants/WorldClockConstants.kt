package app.constants

/**
 * Addresses and keys of the app.
 */
object WorldClockConstants {
    /**
     * These are compile-time constants, so callers inline them; changing one needs its callers
     * rebuilt.
     */
    const val WEBSITE_URL = "https://worldclock.example.com/"
    const val POLICY_URL = "https://worldclock.example.com/privacy"

    @JvmStatic
    fun contactEmail(): String = "support@worldclock.example.com"

    /**
     * Preference key of the time at which the trial ends.
     */
    @JvmStatic
    fun proActivationKey(): String = "pro_activation"
}
