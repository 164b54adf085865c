/*
 * Base for nodes that a job holds in its state, either alone or linked in a node list. Disposing a
 * node removes it from whichever form the job's state currently has, retrying while the state
 * changes under it, and subclasses supply the cancellation behaviour.
 */
package unnamed

abstract class JobHandleNode : LinkedListNode(), Disposable, IncompleteState, CompletionCallback {

    lateinit var job: JobImpl

    /**
     * Seen as the job's whole state, a lone node counts as active with no list.
     */
    override val isActive: Boolean
        get() = true

    override val list: JobNodeList?
        get() = null

    override fun dispose() {
        val job = this.job
        while (true) {
            val state = job.state
            // Once the state is no longer a single node, removal goes through the node list, and
            // any other state needs no work.
            if (state !is JobHandleNode) {
                // Still incomplete with a node list: unlink this node from it
                if (state is IncompleteState && state.list != null) {
                    while (true) {
                        val next = this.next
                        // A RemovedEvent as next means this node was already removed.
                        if (next is RemovedEvent) {
                            return
                        }
                        // A node whose next is itself is not linked to other nodes.
                        if (next === this) {
                            return
                        }
                        val nextNode = next as LinkedListNode
                        val removedRefUpdater = LinkedListNode.removedRefUpdater
                        // The RemovedEvent for the next node is made once and cached on that node,
                        // so repeated attempts reuse it.
                        var removed = removedRefUpdater.get(nextNode) as RemovedEvent?
                        if (removed == null) {
                            removed = RemovedEvent(nextNode)
                            removedRefUpdater.lazySet(nextNode, removed)
                        }
                        val nextUpdater = LinkedListNode.nextUpdater
                        do {
                            // Swinging this node's next to the RemovedEvent marks this node as
                            // removed; finishRemove then completes the unlinking from the next
                            // node's side.
                            if (nextUpdater.compareAndSet(this, next, removed)) {
                                nextNode.finishRemove()
                                return
                            }
                        } while (nextUpdater.get(this) === next)
                    }
                }
                return
            }
            // A different single node in the state means this node is not part of the job's state.
            if (state !== this) {
                return
            }
            // This node is the job's only state: reset the job to the empty active state
            val emptyActive = JobStateConstants.emptyActive
            val stateUpdater = JobImpl.stateUpdater
            // If the state changes before the compare-and-set succeeds, the outer loop reads it
            // again and re-decides.
            do {
                if (stateUpdater.compareAndSet(job, state, emptyActive)) {
                    return
                }
            } while (stateUpdater.get(job) === state)
        }
    }

    abstract fun onCancellation(cause: Throwable?)

    override fun toString(): String =
        "${javaClass.simpleName}@${Util.hexAddress(this)}[job@${Util.hexAddress(job)}]"
}
