package unnamed

import com.voidteam.modmanager.ui.SplashActivity

/** Shows the download's progress on the overlay, while the activity is there. */
class ProgressUpdateTask(
    private val activity: SplashActivity,
    private val overlay: MainOverlay,
    private val percent: Int,
    private val downloadedMb: String,
    private val totalMb: String
) : Runnable {
    @Suppress("DEPRECATION")
    override fun run() {
        // Skips updates once the activity is finishing, so a late post does not touch its dialog.
        if (activity.isFinishing) return
        overlay.progress = percent
        overlay.setMessage("$downloadedMb / $totalMb MB")
    }
}
