package unnamed;

public final class RemovedEvent {
    public final ListNode value;

    public RemovedEvent(ListNode value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return "Removed[" + this.value + ']';
    }
}
