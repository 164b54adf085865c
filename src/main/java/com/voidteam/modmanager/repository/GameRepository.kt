package com.voidteam.modmanager.repository

import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import unnamed.AppPrefs
import unnamed.GameListFetchContinuation
import unnamed.GamesResult

/** The games and the server's config, fetched from the games server and cached in the prefs. */
class GameRepository {
    /**
     * Exposed as plain fields so Java code and the companion can read the client and parser
     * directly.
     */
    @JvmField
    val httpClient = OkHttpClient()

    @JvmField
    val gson = Gson()

    /** The games server's address: a setting, with the app's own server as its default. */
    val gamesUrl: String
        get() = AppPrefs.prefs.getString("server_games_url", null) ?: "https://games-server.example/api/games.php"

    /**
     * The whole fetch runs on the IO dispatcher; the cast expects the continuation to hand back a
     * finished GamesResult.
     */
    suspend fun fetchGames(): GamesResult = withContext(Dispatchers.IO) {
        GameListFetchContinuation(this@GameRepository, null).invoke(null, null) as GamesResult
    }

    class GameItem(val name: String?)

    class AppConfig(val announcement: String?, val keyCheckUrl: String?, val contact: String?, val appVersion: String?)

    class GamesApiResponse(val games: List<GameItem>?, val config: AppConfig?)

    companion object {
        /** The games of the last good reply; none before there is one. */
        @JvmStatic
        fun loadCachedGames(repository: GameRepository): List<GameItem> {
            // No cached reply yet gives an empty list, not an error; a cached reply without a
            // games list does the same.
            val cached = AppPrefs.prefs.getString("cached_game_list", null) ?: return emptyList()
            return repository.gson.fromJson(cached, GamesApiResponse::class.java).games ?: emptyList()
        }
    }
}
