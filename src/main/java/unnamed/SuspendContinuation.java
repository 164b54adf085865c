package unnamed;

/** A continuation handed to a suspended block: it marks what may be resumed later. */
public interface SuspendContinuation {
}
