package interfaces

/**
 * Screens hand this to the base activity and the colour list. onComplete runs after a purchase
 * answer; onColorSelected runs when a palette entry is tapped.
 */
interface ColorPatternListener {
    fun onComplete()

    fun onColorSelected(position: Int) {}
}
