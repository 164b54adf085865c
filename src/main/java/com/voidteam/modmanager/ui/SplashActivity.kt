/*
 * Shows a loading text, binds the shared prefs and fetches the games. It then compares the
 * server's app version with the installed one. A different version opens the progress overlay and
 * starts a download thread; otherwise the login opens and the splash finishes.
 */
package com.voidteam.modmanager.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.voidteam.modmanager.repository.GameRepository
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.AppPrefs
import unnamed.MainOverlay
import unnamed.UpdateTask

/** The launcher: refreshes the game list, then updates the app or opens the login. */
class SplashActivity : Activity() {
    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = "VoidMod\nĐang tải..."
            textSize = 28f
            gravity = Gravity.CENTER
        })
        // This must be set before any AppPrefs read, including the fetch below, because prefs is
        // lateinit.
        AppPrefs.prefs = getSharedPreferences("void_prefs", MODE_PRIVATE)
        scope.launch {
            val repository = GameRepository()
            repository.fetchGames()
            val serverVersion = AppPrefs.prefs.getString("server_app_version", null)
            // The strings are compared exactly. No stored version, or an equal one, leads to the
            // login; for example, a server "1.2" against an installed "1.1" starts the update.
            if (serverVersion != null && serverVersion != packageManager.getPackageInfo(packageName, 0).versionName) {
                val overlay = MainOverlay(this@SplashActivity)
                overlay.show()
                // The update file comes from the games server's origin, not from the key-check
                // server.
                val updateUrl = AppPrefs.origin(repository.gamesUrl) + "/update.apk"
                Thread(UpdateTask(updateUrl, this@SplashActivity, overlay, true)).start()
            } else {
                startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
                finish()
            }
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }
}
