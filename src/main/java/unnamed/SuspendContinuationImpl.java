package unnamed;

/** Base of a compiled suspend function's state: keeps the continuation that completes it. */
public abstract class SuspendContinuationImpl implements SuspendContinuation {
    public final SuspendContinuation completion;

    public SuspendContinuationImpl(SuspendContinuation completion) {
        this.completion = completion;
    }

    /**
     * result is the value or failure this was resumed with. Unwrap failures with
     * RuntimeChecks.throwOnFailure.
     */
    public abstract Object invokeSuspend(Object result);
}
