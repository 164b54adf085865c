package unnamed;

public interface Continuation {
    /** result is the value, or a failure made by BuildersKt.toResult. */
    void resumeWith(Object result);
}
