package unnamed;

/** A coroutine running in a context; subclasses decide how its result reaches the caller. */
public abstract class CoroutineBase {
    /**
     * Fixed at construction; subclasses read it but cannot replace it.
     */
    public final ExecutionContext context;
    public final boolean active;

    public CoroutineBase(ExecutionContext context, boolean active) {
        this.context = context;
        this.active = active;
    }

    public abstract boolean isImmediate();

    /** The coroutine completed with value (an exception for a failure). */
    public abstract void emitValue(Object value);

    /** The coroutine resumed its caller directly with value. */
    public abstract void forwardValue(Object value);
}
