package unnamed;

/** Where loaded data came from. */
public enum DataOrigin {
    REMOTE,
    DATA_DISK_CACHE,
    MEMORY_CACHE
}
