package utils

/**
 * The result code ExitActivity finishes with when the user stays.
 */
object ExitActivityResult {
    fun code() = 123
}
