package utils

/**
 * Implemented by the activity that holds the bottom navigation bar, so a screen can tint it.
 */
interface NavBarColorListener {
    fun applyNavBarColors(backgroundColor: Int, indicatorColor: Int, rippleSourceColor: Int)
}
