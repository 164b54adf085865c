package unnamed;

import java.util.Objects;

public final class Intrinsics {
    public static void checkParam(String name, Object value) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static boolean isEqual(Object first, Object second) {
        // Two nulls are equal; a null on one side only is unequal.
        return Objects.equals(first, second);
    }

    /** No interceptor is known to these continuations: the continuation itself is resumed. */
    public static Continuation intercept(Continuation continuation) {
        return continuation;
    }
}
