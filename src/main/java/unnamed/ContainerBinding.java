package unnamed;

import android.view.ViewGroup;

import java.util.function.Function;

/** Ties a fragment container to the factory of its special effects controller. */
public final class ContainerBinding {
    /**
     * Fits EffectsController.forContainer, which calls it only for a container that has no
     * controller yet.
     */
    public final Function<ViewGroup, EffectsController> factory;

    public ContainerBinding(Function<ViewGroup, EffectsController> factory) {
        this.factory = factory;
    }
}
