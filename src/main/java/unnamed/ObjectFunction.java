/*
 * A one-argument transform; MappedSequence applies it to each item.
 */
package unnamed;

public interface ObjectFunction {
    Object invoke(Object value);
}
