/*
 * Forwards start, stop and destroy callbacks to a group of targets held only weakly, so a target
 * that nothing else references drops out of the group by itself.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class LifecycleListenerGroup implements LifecycleListener {
    /**
     * WeakHashMap-backed set: membership does not keep a target alive, and entries can disappear
     * between calls.
     */
    public final Set listeners = Collections.newSetFromMap(new WeakHashMap());

    @Override
    public final void onStart() {
        // Each callback walks the list returned by CollectionUtils.snapshot, not the weak set
        // itself.
        for (LifecycleTarget target : (ArrayList<LifecycleTarget>) CollectionUtils.snapshot(this.listeners)) {
            target.onStart();
        }
    }

    @Override
    public final void onStop() {
        for (LifecycleTarget target : (ArrayList<LifecycleTarget>) CollectionUtils.snapshot(this.listeners)) {
            target.onStop();
        }
    }

    @Override
    public final void onDestroy() {
        for (LifecycleTarget target : (ArrayList<LifecycleTarget>) CollectionUtils.snapshot(this.listeners)) {
            target.onDestroy();
        }
    }
}
