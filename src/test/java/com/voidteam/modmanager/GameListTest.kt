/*
 * Checks that the games list is fetched, cached in the app's prefs and shown by MainActivity, that
 * an AES-encrypted reply gives the same games, and that failed replies fall back to the cache.
 * Each test first points the server_games_url pref at its server through appPrefs, because the
 * repository reads that URL from the prefs. The StandInServers games server answers with plain
 * JSON. The MockWebServer answers with queued replies in order. stop shuts down both servers after
 * every test.
 */
package com.voidteam.modmanager

import android.widget.ListView
import android.widget.TextView
import com.voidteam.modmanager.repository.GameRepository
import com.voidteam.modmanager.service.TokenRefreshService
import com.voidteam.modmanager.ui.MainActivity
import com.voidteam.modmanager.utils.AesCrypto
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServers
import java.nio.file.Files
import java.nio.file.Path
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class GameListTest {
    /**
     * The origin given here becomes the key check URL in the served config, as the first test's
     * check of server_key_check_url shows.
     */
    private val games = StandInServers.startGames("http://127.0.0.1:1")
    private val server = MockWebServer()

    @After
    fun stop() {
        games.stop(0)
        server.shutdown()
    }

    /**
     * Runs the suspending fetch on the test thread and keeps only the names; the !! fails the test
     * when the reply has no games list.
     */
    private fun fetchNames() = runBlocking { GameRepository().fetchGames().games!!.map { it.name } }

    @Test
    fun fetchGivesTheGamesAndCachesBodyAndConfig() {
        val prefs = appPrefs("server_games_url" to StandInServers.origin(games) + "/api/games.php")
        assertEquals(listOf("Liên Quân Mobile", "Free Fire", "PUBG Mobile"), fetchNames())
        assertEquals("http://127.0.0.1:1/api/check.php", prefs.getString("server_key_check_url", null))
        assertEquals("1.0", prefs.getString("server_app_version", null))
        assertEquals("support@voidteam.example", prefs.getString("server_contact", null))
        // The raw reply body is cached as well as the config fields read from it.
        assertEquals(true, prefs.getString("cached_game_list", "")!!.contains("PUBG Mobile"))
    }

    @Test
    fun mainActivityListsTheGamesAndTheAnnouncement() {
        appPrefs("server_games_url" to StandInServers.origin(games) + "/api/games.php")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<ListView>(R.id.listGames)
        // The list is filled only after the background fetch ends, so the main looper is run until
        // the adapter is set.
        waitFor { list.adapter != null }
        assertEquals("Free Fire", list.adapter.getItem(1))
        assertEquals(3, list.adapter.count)
        assertEquals("Chào mừng đến với VoidMod! (máy chủ thay thế)", activity.findViewById<TextView>(R.id.tvAnnouncement).text.toString())
        // Robolectric records started services instead of running them, so the refresh service can
        // be checked by its class name.
        assertEquals(TokenRefreshService::class.java.name, shadowOf(activity).nextStartedService.component!!.className)
    }

    @Test
    fun encryptedReplyGivesTheSameGames() {
        // The body is Base64 of the 16-byte IV followed by the ciphertext, so the repository must
        // split off the IV before it decrypts.
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // Encrypts with the app's own AesCrypto.KEY, so a correct decryption gives back exactly
        // the JSON read on the next line.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(AesCrypto.KEY.toByteArray(), "AES"), IvParameterSpec(iv))
        val plain = Files.readString(Path.of("stubs/standin/games.json"))
        server.enqueue(MockResponse().setBody(Base64.getEncoder().encodeToString(iv + cipher.doFinal(plain.toByteArray()))))
        val prefs = appPrefs("server_games_url" to server.url("/api/games.php").toString())
        assertEquals(listOf("Liên Quân Mobile", "Free Fire", "PUBG Mobile"), fetchNames())
        // The fetch must send the X-Void-Enc header with the value 1.
        assertEquals("1", server.takeRequest().getHeader("X-Void-Enc"))
        // The cache holds the decrypted JSON, not the Base64 body that came over the wire.
        assertEquals(plain, prefs.getString("cached_game_list", null))
    }

    @Test
    fun failedRepliesGiveTheCachedListAndKeepTheCache() {
        // Three replies are served in order: valid JSON, an HTTP 500, and a body that is not JSON.
        server.enqueue(MockResponse().setBody("""{"games":[{"name":"Free Fire"}]}"""))
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody("not json {"))
        val prefs = appPrefs("server_games_url" to server.url("/api/games.php").toString())
        // The cache is empty before any fetch, so loading it gives an empty list rather than
        // failing.
        assertEquals(listOf<String?>(), runBlocking { GameRepository.loadCachedGames(GameRepository()) }.map { it.name })
        // The first fetch consumes the valid reply and fills the cache.
        fetchNames()
        val cached = prefs.getString("cached_game_list", null)
        // The 500 reply and then the unparsable reply each fall back to the cached list.
        assertEquals(listOf("Free Fire"), fetchNames())
        assertEquals(listOf("Free Fire"), fetchNames())
        // Neither failed reply overwrote the cache.
        assertEquals(cached, prefs.getString("cached_game_list", null))
    }
}
