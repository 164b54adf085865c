/*
 * Receives a StatusResult, which carries only a status code, through deliver.
 */
package unnamed;

public interface ResultSink {
    void deliver(StatusResult result);
}
