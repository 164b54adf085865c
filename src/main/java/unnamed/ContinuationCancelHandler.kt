/*
 * Cancels a continuation when its job is cancelled. For a reusable continuation it first settles
 * the reusable-state slot of the dispatched delegate with compare-and-set loops: it hands the
 * job's cancellation exception to a claimed slot and stops there, or clears any other state. It
 * then cancels the continuation, and for a non-reusable one disposes the parent handle.
 */
package unnamed

class ContinuationCancelHandler(
    val continuation: ResumableContinuation
) : CancellingNode() {
    /**
     * Routes the completion callback into the shared cancellation path.
     */
    override fun invoke(cause: Throwable?) {
        onCancellation(cause)
    }

    override fun onCancellation(cause: Throwable?) {
        val cancellation = job.cancellationException()
        if (continuation.isReusable()) {
            // Hand the cancellation to a claimed reusable continuation, or release the unclaimed one
            val dispatched = continuation.delegate as DispatchedTaskContinuation<*>
            // Restarts whenever the slot changes between the read and the compare-and-set, so
            // every decision is made on a fresh value.
            retry@ while (true) {
                val updater = DispatchedTaskContinuation.reusableContinuationUpdater
                val state = updater.get(dispatched)
                val claimed = DispatchSymbols.REUSABLE_CLAIMED
                if (state == claimed) {
                    do {
                        // A claimed slot takes the exception and the method returns without
                        // calling cancel, leaving the claimer to see the Throwable.
                        if (updater.compareAndSet(dispatched, claimed, cancellation)) {
                            return
                        }
                    } while (updater.get(dispatched) === claimed)
                    continue@retry
                }
                // A Throwable already in the slot means a cancellation was handed over before, so
                // nothing more is done.
                if (state is Throwable) {
                    return
                }
                do {
                    // Any other state is cleared to null before the continuation is cancelled
                    // below.
                    if (updater.compareAndSet(dispatched, state, null)) {
                        break@retry
                    }
                } while (updater.get(dispatched) === state)
            }
        }
        continuation.cancel(cancellation)
        // The reusable check is made again after cancel; only non-reusable continuations release
        // their parent handle.
        if (!continuation.isReusable()) {
            val updater = ResumableContinuation.parentHandleUpdater
            val handle = updater.get(continuation) as Disposable?
            if (handle != null) {
                handle.dispose()
                // NoOpHandle replaces the disposed handle, so a later read gets a handle that does
                // nothing instead of the old one.
                updater.set(continuation, NoOpHandle)
            }
        }
    }
}
