/*
 * Keeps all state in one volatile field that is changed only by compare-and-set retry loops. The
 * state moves from the empty marker, to one handler, to a handler list, and then to the
 * CancellationException. Handlers attached after the cancellation run at once with the stored
 * cause.
 */
package unnamed

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/** A job that is active until it is cancelled; its state is its handlers, then its cancellation. */
class JobImpl {
    @Volatile
    @JvmField
    var state: Any? = JobStateConstants.emptyActive

    /** Adds a handler; one that comes after the cancellation is called at once. */
    fun attach(node: JobHandleNode) {
        node.job = this
        while (true) {
            val current = state
            when {
                current === JobStateConstants.emptyActive -> if (stateUpdater.compareAndSet(this, current, node)) return
                // A second handler first swaps the lone node for a list that holds it; the loop
                // then retries and adds the new node to that list.
                current is JobHandleNode -> {
                    val list = JobNodeList()
                    list.add(current)
                    stateUpdater.compareAndSet(this, current, list)
                }
                current is JobNodeList -> return current.add(node)
                else -> return node.invoke(current as Throwable)
            }
        }
    }

    fun cancel() {
        val cause = CancellationException("Job was cancelled")
        while (true) {
            val current = state
            // Once cancelled, the state is the exception itself, so a second cancel does nothing.
            if (current !is IncompleteState) return
            if (stateUpdater.compareAndSet(this, current, cause)) {
                val nodes = if (current is JobNodeList) current.nodes() else listOf(current)
                // Only CancellingNode handlers are invoked here.
                nodes.filterIsInstance<CancellingNode>().forEach { it.invoke(cause) }
                return
            }
        }
    }

    /**
     * Before any cancellation, this returns a new exception rather than a stored one.
     */
    fun cancellationException(): CancellationException =
        state as? CancellationException ?: CancellationException("Job is still active")

    companion object {
        @JvmField
        val stateUpdater: AtomicReferenceFieldUpdater<JobImpl, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(JobImpl::class.java, Any::class.java, "state")
    }
}
