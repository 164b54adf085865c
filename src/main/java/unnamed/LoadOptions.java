package unnamed;

/** Options of one load. */
public final class LoadOptions {
}
