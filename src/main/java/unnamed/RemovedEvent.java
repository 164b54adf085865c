/*
 * Immutable event wrapping a removed list node; toString renders it as Removed[node].
 */
package unnamed;

public final class RemovedEvent {
    public final LinkedListNode value;

    public RemovedEvent(LinkedListNode value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return "Removed[" + this.value + ']';
    }
}
