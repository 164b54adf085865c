/*
 * A callback that receives a completion cause, which may be null.
 */
package unnamed

interface CompletionCallback {
    fun invoke(cause: Throwable?)
}
