package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/** A continuation waiting to be dispatched, whose cancellable wrapper may be reused. */
class DispatchedTaskContinuation<T> {
    /** null, the reusable continuation, REUSABLE_CLAIMED, or the cancellation handed over. */
    @Volatile
    @JvmField
    var reusableContinuation: Any? = null

    companion object {
        /**
         * Lets the field be compare-and-set without an AtomicReference per instance. The field
         * must stay volatile and keep its name for the updater to find it.
         */
        @JvmField
        val reusableContinuationUpdater: AtomicReferenceFieldUpdater<DispatchedTaskContinuation<*>, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(
                DispatchedTaskContinuation::class.java, Any::class.java, "reusableContinuation"
            )
    }
}
