/*
 * Declares one callback, onComplete, with no arguments and no default body.
 */
package interfaces

interface CompletionListener {
    fun onComplete()
}
