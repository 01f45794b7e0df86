package constants

/**
 * Texts and numbers that several screens share.
 */
object AppText {
    /**
     * The 12-hour clock pattern of the clocks; characters 3 to 6 are drawn in another size.
     */
    const val clockFormat12 = "hh:mm a"

    /**
     * Preference key of the time before which the review prompt waits.
     */
    const val REVISIT = "revisit"

    @JvmStatic
    fun pageSize(): Int = 10

    /**
     * Identifies the storage permission result when it returns. It has to differ from the screen's
     * other request codes.
     */
    @JvmStatic
    fun storageRequestCode(): Int = 118
}
