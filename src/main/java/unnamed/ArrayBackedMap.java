/*
 * Each key and its value sit at the same index in two lists, and every call finds its key by a
 * linear equals search.
 */
package unnamed;

import java.util.ArrayList;

/** A small map kept in two parallel arrays, searched in order. */
public final class ArrayBackedMap {
    private final ArrayList<Object> keys = new ArrayList<>();
    private final ArrayList<Object> values = new ArrayList<>();

    public Object getOrDefault(Object key, Object defaultValue) {
        int index = this.keys.indexOf(key);
        return index < 0 ? defaultValue : this.values.get(index);
    }

    /**
     * Returns the old value, or null when the key was new and was appended to both lists.
     */
    public Object put(Object key, Object value) {
        int index = this.keys.indexOf(key);
        if (index < 0) {
            this.keys.add(key);
            this.values.add(value);
            return null;
        }
        return this.values.set(index, value);
    }

    public Object remove(Object key) {
        int index = this.keys.indexOf(key);
        if (index < 0) {
            return null;
        }
        // Both lists drop the same index, so the pairs stay aligned.
        this.keys.remove(index);
        return this.values.remove(index);
    }
}
