package unnamed;

import kotlin.ResultKt;
import kotlin.UninitializedPropertyAccessException;

public final class RuntimeChecks {
    /** Rethrows the exception of a failed resume value; any other value passes. */
    public static void throwOnFailure(Object value) {
        // Only a failure value throws. Any other object, including null, returns normally.
        ResultKt.throwOnFailure(value);
    }

    public static void throwUninitializedProperty(String name) {
        // Always throws, with the message Kotlin uses for an unset lateinit property.
        throw new UninitializedPropertyAccessException("lateinit property " + name + " has not been initialized");
    }

    public static void checkNotNullParameter(String name, Object value) {
        Intrinsics.checkParam(name, value);
    }
}
