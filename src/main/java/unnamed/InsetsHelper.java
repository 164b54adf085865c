/*
 * Asks the view to have window insets dispatched to it again.
 */
package unnamed;

import android.view.View;

public final class InsetsHelper {
    public static void requestApplyInsets(View view) {
        view.requestApplyInsets();
    }
}
