package unnamed;

/** An indexed set of context elements, one per key. */
public interface ExecutionContext {
    ExecutionContext plus(ExecutionContext context);

    ContextElement get(ContextKey key);

    ExecutionContext minusKey(ContextKey key);

    /**
     * Folds the elements from left to right, starting from initial.
     */
    Object fold(Object initial, BinaryFunction operation);
}
