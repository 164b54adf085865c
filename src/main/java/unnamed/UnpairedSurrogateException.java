package unnamed;

/** Exception thrown when a sequence of {@code char}s contains an unpaired surrogate. */
public final class UnpairedSurrogateException extends IllegalArgumentException {
  public UnpairedSurrogateException(int index, int length) {
    // For example, index 3 and length 10 give "Unpaired surrogate at index 3 of 10".
    super("Unpaired surrogate at index " + index + " of " + length);
  }
}
