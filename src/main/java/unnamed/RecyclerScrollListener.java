/*
 * Base for scroll observers: subclasses must handle scroll deltas, while state changes default to
 * doing nothing.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** @noinspection unused*/
public abstract class RecyclerScrollListener {
    public abstract void onScrolled(RecyclerView recyclerView, int dx, int dy);

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }
}
