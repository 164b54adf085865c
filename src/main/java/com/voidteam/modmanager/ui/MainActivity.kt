/*
 * Fills the game list and the announcement. On creation it launches a cleanup coroutine, starts
 * the token refresh service, and then fetches the games into the list. All of this runs in a
 * main-thread scope that onDestroy cancels.
 */
package com.voidteam.modmanager.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.voidteam.modmanager.R
import com.voidteam.modmanager.repository.GameRepository
import com.voidteam.modmanager.service.TokenRefreshService
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.AppPrefs
import unnamed.StartCleanupCoroutine

/** The game list and the server's announcement. */
class MainActivity : Activity() {
    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The cleanup and the game fetch are separate launches, so neither waits for the other.
        scope.launch { StartCleanupCoroutine(applicationContext).run() }
        startService(Intent(this, TokenRefreshService::class.java))
        scope.launch {
            // A null game list from the fetch shows as an empty list.
            val games = GameRepository().fetchGames().games.orEmpty()
            findViewById<ListView>(R.id.listGames).adapter =
                ArrayAdapter(this@MainActivity, android.R.layout.simple_list_item_1, games.map { it.name })
            // Read only after fetchGames returns; a missing key shows an empty announcement.
            findViewById<TextView>(R.id.tvAnnouncement).text = AppPrefs.prefs.getString("server_announcement", "")
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }
}
