package unnamed;

/** A loader that loads nothing. */
public enum NoOpLoader implements DataLoader {
    /**
     * The enum gives one shared instance.
     */
    INSTANCE
}
