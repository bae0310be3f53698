package utils

object NotificationUtils {
    /**
     * How long after a start the reminder notification comes: one day.
     */
    fun getIntervalMinutes(): Long = 24 * 60L
}
