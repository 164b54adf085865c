/*
 * Turns one loaded ResourceHolder into another, given the LoadOptions of that load.
 */
package unnamed;

public interface Transcoder {
    ResourceHolder transform(ResourceHolder resource, LoadOptions options);
}
