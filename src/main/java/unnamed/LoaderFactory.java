/*
 * Builds a DataLoader from the LoaderRegistry passed in.
 */
package unnamed;

public interface LoaderFactory {
    DataLoader buildLoader(LoaderRegistry registry);
}
