/*
 * A context element that is its own key. Combining, lookup and key removal go to shared ContextOps
 * helpers, and only fold is done here.
 */
package unnamed;

public final class EmptyContext implements ContextElement, ContextKey {
    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override
    public final ExecutionContext plus(ExecutionContext context) {
        return ContextOps.plusContext(this, context);
    }

    @Override
    public final ContextElement get(ContextKey key) {
        return ContextOps.getElement(this, key);
    }

    @Override
    public final ContextKey getKey() {
        // The element is its own key, so a lookup with INSTANCE as the key matches this object.
        return this;
    }

    @Override
    public final ExecutionContext minusKey(ContextKey key) {
        return ContextOps.minusContextKey(this, key);
    }

    @Override
    public final Object fold(Object initial, BinaryFunction operation) {
        // Applies operation exactly once, with this element as the only item folded.
        return operation.invoke(initial, this);
    }
}
