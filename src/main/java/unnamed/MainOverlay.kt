/*
 * A horizontal progress dialog running from 0 to 100 that the user cannot cancel.
 */
package unnamed

import android.app.ProgressDialog
import android.content.Context

/** The update's progress dialog. */
@Suppress("DEPRECATION")
class MainOverlay(context: Context) : ProgressDialog(context) {
    init {
        setTitle("Đang tải bản cập nhật...")
        setProgressStyle(STYLE_HORIZONTAL)
        setCancelable(false)
        max = 100
    }
}
