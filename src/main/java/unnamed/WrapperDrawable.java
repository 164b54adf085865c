package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

/** A drawable that draws another; the wrapped one's invalidate and schedule calls reach this one. */
public class WrapperDrawable extends Drawable {
    public final Drawable wrapped;
    /** Held here: a drawable keeps only a weak reference to its callback. */
    private final DrawableCallbackProxy callbackProxy = new DrawableCallbackProxy(this);

    public WrapperDrawable(Drawable wrapped) {
        this.wrapped = wrapped;
        // The proxy field initializer runs before this body, so the proxy already exists when it
        // is set as the callback.
        wrapped.setCallback(this.callbackProxy);
    }

    @Override
    public void draw(Canvas canvas) {
        this.wrapped.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha goes only to the wrapped drawable; this one keeps no copy of it.
        this.wrapped.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The filter is passed on as well, with nothing stored here.
        this.wrapped.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Opacity is read from the wrapped drawable, so it follows that drawable's alpha and
        // content.
        return this.wrapped.getOpacity();
    }
}
