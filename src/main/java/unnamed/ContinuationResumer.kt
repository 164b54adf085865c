/*
 * Resumes the continuation at once with result, on the calling thread.
 */
package unnamed

object ContinuationResumer {
    @JvmStatic
    fun resumeCancellable(continuation: Continuation, result: Any?, onCancellation: ((Throwable) -> Unit)?) {
        continuation.resumeWith(result)
    }
}
