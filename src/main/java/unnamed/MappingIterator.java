/*
 * Lazy mapping iterator: each element of the source is transformed only when next is called, and
 * removal is refused.
 */
package unnamed;

import java.util.Iterator;

public final class MappingIterator implements Iterator, ReadOnlyMarker {
    public final MappedSequence source;
    public final Iterator sourceIterator;

    public MappingIterator(MappedSequence source) {
        this.source = source;
        // The iterator is taken once, at construction, so it follows the source collection as it
        // was iterated from then on.
        this.sourceIterator = source.source.iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.sourceIterator.hasNext();
    }

    @Override
    public final Object next() {
        // The transform runs on every call and its result is not cached. Two iterators over the
        // same source each apply it again.
        return this.source.transform.invoke(this.sourceIterator.next());
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
