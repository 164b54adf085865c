/*
 * Coroutine that hands each result back to the continuation it wraps. emitValue resumes it through
 * Intrinsics.intercept and resumeCancellable, while forwardValue calls resumeWith directly.
 */
package unnamed;

public class ValueForwardingSubscriber extends CoroutineBase implements StackFrame {

    public final Continuation source;

    public ValueForwardingSubscriber(Continuation source, ExecutionContext context) {
        super(context, true);
        this.source = source;
    }

    @Override
    public final boolean isImmediate() {
        return true;
    }

    @Override
    public final StackFrame getDelegate() {
        Continuation current = this.source;
        // The source counts as the next stack frame only if it implements StackFrame; otherwise
        // the chain ends with null.
        return current instanceof StackFrame ? (StackFrame)current : null;
    }

    @Override
    public void emitValue(Object value) {
        ContinuationResumer.resumeCancellable(Intrinsics.intercept(this.source), BuildersKt.toResult(value), null);
    }

    @Override
    public void forwardValue(Object value) {
        this.source.resumeWith(BuildersKt.toResult(value));
    }
}
