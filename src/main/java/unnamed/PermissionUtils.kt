package unnamed

object PermissionUtils {
    @JvmStatic
    fun resumeCancellable(continuation: Continuation, result: Any?, onCancellation: ((Throwable) -> Unit)?) {
        continuation.resumeWith(result)
    }
}
