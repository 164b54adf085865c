package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A node of a circular, singly linked list that threads may change at once. A node is removed by
 * setting its next to a RemovedEvent wrapping the node that followed it; finishRemove() then
 * unlinks it from its predecessor.
 */
public class LinkedListNode {
    /**
     * A lone node points to itself, which is the empty circular list.
     */
    public volatile Object next = this;
    /** The RemovedEvent that wraps this node, made once and reused. */
    public volatile Object removedRef;

    public static final AtomicReferenceFieldUpdater<LinkedListNode, Object> nextUpdater =
        AtomicReferenceFieldUpdater.newUpdater(LinkedListNode.class, Object.class, "next");
    public static final AtomicReferenceFieldUpdater<LinkedListNode, Object> removedRefUpdater =
        AtomicReferenceFieldUpdater.newUpdater(LinkedListNode.class, Object.class, "removedRef");

    /** Walks the list once from this node, linking every node past the removed node after it. */
    public final void finishRemove() {
        LinkedListNode current = this;
        do {
            Object next = current.next;
            // When current is itself removed, its next is a RemovedEvent, and the wrapped node is
            // followed.
            LinkedListNode nextNode = next instanceof RemovedEvent ? ((RemovedEvent) next).value : (LinkedListNode) next;
            Object afterNext = nextNode.next;
            if (afterNext instanceof RemovedEvent && nextUpdater.compareAndSet(current, nextNode, ((RemovedEvent) afterNext).value)) {
                continue;
            }
            current = nextNode;
        } while (current != this);
    }
}
