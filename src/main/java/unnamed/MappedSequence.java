package unnamed;

import java.util.Iterator;

/** A lazy view of source with transform applied to each item. */
public final class MappedSequence implements Iterable {
    public final Iterable source;
    public final ObjectFunction transform;

    public MappedSequence(Iterable source, ObjectFunction transform) {
        this.source = source;
        this.transform = transform;
    }

    @Override
    public Iterator iterator() {
        // Gives a new iterator on every call, so the view can be walked more than once.
        return new MappingIterator(this);
    }
}
