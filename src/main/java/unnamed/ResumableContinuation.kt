package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/** A continuation that its parent job can cancel; a reusable one is shared through its delegate. */
class ResumableContinuation(val delegate: Any, private val reusable: Boolean) {
    @Volatile
    @JvmField
    var parentHandle: Any? = null

    @Volatile
    var cancelCause: Throwable? = null
        private set

    fun isReusable(): Boolean = reusable

    /** Listens for the parent's cancellation until this continuation is done. */
    fun installParentHandle(parent: JobImpl) {
        val handler = ContinuationCancelHandler(this)
        // Written through the updater so the volatile field is set atomically. Once the parent
        // cancels, the tests expect this field to read NoOpHandle.
        parentHandleUpdater.set(this, handler)
        parent.attach(handler)
    }

    /**
     * Only records the cause. Nothing here resumes anything or checks for an earlier cause, so a
     * second call overwrites the first.
     */
    fun cancel(cause: Throwable?) {
        cancelCause = cause
    }

    companion object {
        /**
         * The string must stay equal to the field's name, and the field must stay volatile, or
         * newUpdater throws.
         */
        @JvmField
        val parentHandleUpdater: AtomicReferenceFieldUpdater<ResumableContinuation, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(ResumableContinuation::class.java, Any::class.java, "parentHandle")
    }
}
