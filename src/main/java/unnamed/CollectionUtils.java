package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public final class CollectionUtils {
    /** A copy that stays the same while the original changes. */
    public static ArrayList snapshot(Collection items) {
        // A shallow copy: the items themselves are shared with the original.
        return new ArrayList(items);
    }
}
