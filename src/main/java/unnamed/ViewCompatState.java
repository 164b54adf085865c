package unnamed;

import java.util.WeakHashMap;

/** Per-view state kept beside the views, without holding them alive. */
public final class ViewCompatState {
    public static final WeakHashMap tags = new WeakHashMap();
}
