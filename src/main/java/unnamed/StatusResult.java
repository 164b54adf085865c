package unnamed;

/** The outcome of a font request: a status code. */
public final class StatusResult {
    public final int code;

    /**
     * The code is stored without any check on its range.
     */
    public StatusResult(int code) {
        this.code = code;
    }
}
