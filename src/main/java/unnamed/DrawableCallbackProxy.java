/*
 * Relays a drawable's invalidate and schedule callbacks to one of two targets: a plain
 * Drawable.Callback when the mode is 0, or otherwise a WrapperDrawable that acts on itself. The
 * constructor shown sets mode 1, so its calls go to the wrapper.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/** @noinspection IfCanBeSwitch*/
public final class DrawableCallbackProxy implements Drawable.Callback {

    // 0: chuyển tiếp tới Drawable.Callback, còn lại: tới WrapperDrawable
    public final int mode;
    public final Object target;

    public DrawableCallbackProxy(WrapperDrawable drawable) {
        this.mode = 1;
        this.target = drawable;
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        // In mode 0, invalidation is not forwarded; only scheduling and unscheduling reach the
        // plain callback.
        if (this.mode != 0) {
            ((WrapperDrawable)this.target).invalidateSelf();
        }
    }

    @Override
    public void scheduleDrawable(Drawable drawable, Runnable runnable, long when) {
        if (this.mode == 0) {
            Drawable.Callback callback = (Drawable.Callback)this.target;
            // A null plain callback turns scheduling into a no-op rather than throwing.
            if (callback != null) {
                callback.scheduleDrawable(drawable, runnable, when);
            }
        } else {
            ((WrapperDrawable)this.target).scheduleSelf(runnable, when);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        if (this.mode == 0) {
            Drawable.Callback callback = (Drawable.Callback)this.target;
            if (callback != null) {
                callback.unscheduleDrawable(drawable, runnable);
            }
        } else {
            ((WrapperDrawable)this.target).unscheduleSelf(runnable);
        }
    }
}
