package unnamed;

/** Marks a collection type whose mutators are not supported. */
public interface ReadOnlyMarker {
}
