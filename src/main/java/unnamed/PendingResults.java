package unnamed;

/** The callbacks waiting for each running request, by request key. */
public final class PendingResults {
    /**
     * Hold lock for every access to pending; ArrayBackedMap has no synchronization of its own.
     */
    public static final Object lock = new Object();
    public static final ArrayBackedMap pending = new ArrayBackedMap();
}
