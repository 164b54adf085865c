package com.voidteam.modmanager

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import com.voidteam.modmanager.ui.LoginActivity
import com.voidteam.modmanager.ui.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.StandInServers
import java.io.File

/**
 * The start: the host's part only. Starts the stand-in servers, points the app's games setting at
 * them, launches SplashActivity under Robolectric and follows the screens as a user would, typing
 * the key given as -Dkey into the login screen. Prints each screen and writes a PNG of it under target/screens/.
 * Run: mvn -q test -Dtest=StartApp -Dkey=YOUR-KEY
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    /**
     * Collects text depth first. An empty TextView gives its hint, blank text is dropped, and list
     * rows come from the adapter, so rows off screen count too.
     */
    private fun texts(view: View): List<String> = when (view) {
        is AdapterView<*> -> (0 until (view.adapter?.count ?: 0)).map { "- " + view.adapter.getItem(it) }
        is TextView -> listOf(view.text.ifEmpty { view.hint ?: "" }.toString().replace("\n", " ")).filter { it.isNotBlank() }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun show(step: String, activity: Activity) {
        println("== $step (${activity.javaClass.simpleName})")
        texts(activity.window.decorView).forEach { println("   $it") }
        val root = activity.window.decorView
        // createBitmap throws on a zero width or height, so the activity must already be laid out
        // by setup().
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Parent folders are created on each call, and an existing file of the same name is
        // overwritten.
        val file = File("target/screens/$step.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screenshot: $file")
    }

    @Test
    fun run() {
        val licence = StandInServers.startLicence()
        // The games server gets the licence origin, so the key check URL it hands out reaches the
        // running licence server.
        val games = StandInServers.startGames(StandInServers.origin(licence))
        try {
            appPrefs("server_games_url" to StandInServers.origin(games) + "/api/games.php")
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            show("1-splash", splash)
            var next: android.content.Intent? = null
            waitFor { next = shadowOf(splash).nextStartedActivity; next != null }
            val login = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
            show("2-login", login)
            // Without -Dkey the field stays empty, and the click still runs.
            login.binding.etKey.setText(System.getProperty("key", ""))
            login.binding.btnLogin.performClick()
            // The answer is on screen once the button is enabled again.
            waitFor { login.binding.btnLogin.isEnabled }
            show("3-login-answer", login)
        } finally {
            // Both servers stop even when a step above times out or fails.
            games.stop(0)
            licence.stop(0)
        }
    }
}
