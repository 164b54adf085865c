/*
 * Keeps one controller per container in a static weak map, made on first request by the given
 * factory. Effects wait in pending until executePending runs them in order.
 */
package unnamed;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.function.Function;

/** Runs the pending special effects of one container; each container has one controller. */
public class EffectsController {
    private static final WeakHashMap<ViewGroup, EffectsController> controllers = new WeakHashMap<>();

    public final ViewGroup container;
    public final List<Runnable> pending = new ArrayList<>();

    public EffectsController(ViewGroup container) {
        this.container = container;
    }

    public static EffectsController forContainer(ViewGroup container, Function<ViewGroup, EffectsController> factory) {
        // The factory is called only when the container has no controller yet.
        return controllers.computeIfAbsent(container, factory);
    }

    public void executePending() {
        // The list is copied and cleared first, so effects queued while these run wait for the
        // next call and do not change the list being walked.
        List<Runnable> effects = new ArrayList<>(this.pending);
        this.pending.clear();
        for (Runnable effect : effects) {
            effect.run();
        }
    }
}
