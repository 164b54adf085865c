/*
 * Text metrics provider holding its own TextPaint with text size 10, plus a per-thread buffer
 * slot.
 */
package unnamed;

import android.text.TextPaint;

public final class TextMeasurer implements TextMetricsProvider {
    public static final ThreadLocal threadBuffers = new ThreadLocal();
    public final TextPaint textPaint = new TextPaint();

    public TextMeasurer() {
        this.textPaint.setTextSize(10.0F);
    }

}
