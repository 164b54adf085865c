package unnamed;

/** A suspend lambda: create() builds a fresh copy bound to its completion. */
public abstract class SuspendBlock extends SuspendContinuationImpl {
    public SuspendBlock(SuspendContinuation completion) {
        super(completion);
    }

    /**
     * Returns a new instance on each call, so separate runs keep separate state.
     */
    public abstract SuspendContinuation create(Object value, SuspendContinuation completion);
}
