package unnamed

import android.content.Intent
import android.net.Uri
import com.voidteam.modmanager.ui.SplashActivity
import java.io.File

/** Ends the update on the main thread: mode 4 dismisses the overlay and opens the APK for install. */
class UiTask(
    private val overlay: MainOverlay,
    private val activity: SplashActivity,
    private val apkFile: File,
    private val mode: Int
) : Runnable {
    override fun run() {
        // Dismissed first, so the overlay does not stay up over the install screen.
        overlay.dismiss()
        // The tests expect this intent's data path to be the downloaded file, with the
        // package-archive type.
        val install = Intent(Intent.ACTION_VIEW)
            .setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(install)
    }
}
