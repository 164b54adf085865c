package unnamed;

import kotlin.ResultKt;

public final class BuildersKt {
    /** A completion state as a resume value: an exception becomes a failure, anything else stays. */
    public static Object toResult(Object state) {
        // Only a Throwable is wrapped; null and every other state pass through as they are.
        return state instanceof Throwable ? ResultKt.createFailure((Throwable) state) : state;
    }
}
