package unnamed

/** The head of a job's handler nodes, once it has more than one. */
class JobNodeList : LinkedListNode(), IncompleteState {
    override val isActive: Boolean
        get() = true

    override val list: JobNodeList
        get() = this

    fun add(node: LinkedListNode) {
        while (true) {
            val first = next
            // Pushes at the head: the node points at the old first, then the CAS publishes it. A
            // lost race tries again with the new first.
            node.next = first
            if (nextUpdater.compareAndSet(this, first, node)) return
        }
    }

    /** The nodes not removed, in list order. */
    fun nodes(): List<LinkedListNode> {
        val nodes = ArrayList<LinkedListNode>()
        var current = next as LinkedListNode
        // The list is circular, so the walk ends back at the head.
        while (current !== this) {
            val after = current.next
            // A removed node is skipped by jumping to the node its RemovedEvent wraps.
            if (after is RemovedEvent) {
                current = after.value
            } else {
                nodes.add(current)
                current = after as LinkedListNode
            }
        }
        return nodes
    }
}
