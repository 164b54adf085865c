/*
 * Covers the splash screen's update path. When the games config reports appVersion 2.0,
 * SplashActivity downloads /update.apk from the same server, shows progress in a MainOverlay and
 * opens the package installer. If the download fails, it opens that URL in a browser, shows a
 * toast and finishes. When the version matches, it moves on to LoginActivity. newVersionThen
 * queues the games reply and then the download reply, in the order the splash requests them.
 */
package com.voidteam.modmanager

import android.content.Intent
import com.voidteam.modmanager.ui.LoginActivity
import com.voidteam.modmanager.ui.SplashActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.StandInServers
import unnamed.MainOverlay
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SplashUpdateTest {
    private val server = MockWebServer()

    @After
    fun stop() = server.shutdown()

    private fun startSplash(gamesUrl: String): SplashActivity {
        appPrefs("server_games_url" to gamesUrl)
        return Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    }

    private fun newVersionThen(update: MockResponse): SplashActivity {
        // The games fetch gets this reply first; its config version differs from the app's, and
        // that starts the download.
        server.enqueue(MockResponse().setBody("""{"games":[],"config":{"appVersion":"2.0"}}"""))
        server.enqueue(update)
        return startSplash(server.url("/api/games.php").toString())
    }

    private fun nextActivity(splash: SplashActivity): Intent {
        var intent: Intent? = null
        // The lambda stores the intent as it polls, so the started activity is captured while the
        // looper runs.
        waitFor { intent = shadowOf(splash).nextStartedActivity; intent != null }
        return intent!!
    }

    @Test
    fun newVersionDownloadsWithProgressAndOpensTheInstall() {
        // 300 000 bytes of a repeating 0..255 pattern, so any truncation or reordering fails the
        // byte comparison below.
        val apk = ByteArray(300_000) { it.toByte() }
        val splash = newVersionThen(MockResponse().setBody(Buffer().write(apk)))
        val install = nextActivity(splash)
        val overlay = ShadowDialog.getLatestDialog() as MainOverlay
        // The first request is the games fetch; the second must be the APK download from the same
        // origin.
        assertEquals("/update.apk", server.let { it.takeRequest(); it.takeRequest().path })
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The install intent's data is a file Uri for the downloaded APK, whose bytes must match
        // what was served.
        assertArrayEquals(apk, File(install.data!!.path!!).readBytes())
        assertEquals(100, overlay.progress)
        // Progress reached 100, and the overlay was dismissed before the installer opened.
        assertFalse(overlay.isShowing)
    }

    @Test
    fun failedDownloadOpensTheBrowser() {
        val splash = newVersionThen(MockResponse().setResponseCode(404))
        val browser = nextActivity(splash)
        // On a 404 the browser is given the same update URL the download used.
        assertEquals(server.url("/update.apk").toString(), browser.dataString)
        assertEquals("Tải thất bại, mở trình duyệt...", ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun sameVersionOpensTheLogin() {
        // This server's config carries the version that the app treats as current, so no download
        // starts.
        val games = StandInServers.startGames("http://127.0.0.1:1")
        try {
            val splash = startSplash(StandInServers.origin(games) + "/api/games.php")
            assertEquals(LoginActivity::class.java.name, nextActivity(splash).component!!.className)
            assertTrue(splash.isFinishing)
        } finally {
            games.stop(0)
        }
    }
}
