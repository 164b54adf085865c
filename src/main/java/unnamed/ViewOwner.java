package unnamed;

import android.view.View;

/** A fragment as its state manager sees it: its root view and lifecycle state. */
public final class ViewOwner {
    public final View rootView;
    /**
     * Starts at zero and is written by ViewStateManager.moveToExpectedState.
     */
    public int state;

    public ViewOwner(View rootView) {
        this.rootView = rootView;
    }
}
