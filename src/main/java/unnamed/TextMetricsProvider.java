package unnamed;

/** Something that measures text with its own paint. */
public interface TextMetricsProvider {
}
