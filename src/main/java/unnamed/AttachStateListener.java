/*
 * Runs view work when a view is attached to a window, with the work chosen by which constructor
 * built the listener. Mode 0 (the ContainerBinding constructor) stays registered and, on every
 * attach, moves the holder to its expected state and then runs the pending effects of the owner's
 * parent container. Mode 1 (the View constructor) runs once: it unregisters itself and asks the
 * view to apply insets again.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final int mode;
    public final Object target;
    public final ViewStateManager holder;

    public AttachStateListener(ContainerBinding target, ViewStateManager holder) {
    	this.mode = 0;
        this.target = target;
        this.holder = holder;
    }

    public AttachStateListener(ViewStateManager holder, View target) {
    	this.mode = 1;
        this.holder = holder;
        this.target = target;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        switch (this.mode) {
            case 0:
                // The state move comes before executePending, so pending effects run against the
                // updated state. The root view's parent must be a ViewGroup, or the cast throws.
                ViewStateManager manager = this.holder;
                ViewOwner owner = manager.owner;
                manager.moveToExpectedState();
                ContainerBinding binding = (ContainerBinding) this.target;
                EffectsController.forContainer((ViewGroup) owner.rootView.getParent(), binding.factory).executePending();
                return;
            default:
                View targetView = (View) this.target;
                // The listener removes itself before requesting insets, so later re-attaches do
                // nothing.
                targetView.removeOnAttachStateChangeListener(this);
                InsetsHelper.requestApplyInsets(targetView);
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}
