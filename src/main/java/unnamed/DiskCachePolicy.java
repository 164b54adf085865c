package unnamed;

/** Decides whether data from an origin is written to the disk cache. */
public abstract class DiskCachePolicy {
    /**
     * Returning false keeps data from that origin out of the disk cache.
     */
    public abstract boolean isEnabledFor(DataOrigin origin);
}
