package unnamed;

import android.text.TextPaint;

public final class TextMeasurer implements TextMetricsProvider {
    public static final ThreadLocal threadBuffers = new ThreadLocal();
    public final TextPaint textPaint = new TextPaint();

    public TextMeasurer() {
        TextPaint paint = this.textPaint;
        paint.setTextSize(10.0F);
    }

}
