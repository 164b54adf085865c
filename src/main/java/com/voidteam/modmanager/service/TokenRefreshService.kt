package com.voidteam.modmanager.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import unnamed.AppLog
import unnamed.AppPrefs
import unnamed.SessionInitializer
import unnamed.SuspendContinuation
import unnamed.TokenRefreshContinuation

/** Renews the session token with the key provider, off the main thread. */
class TokenRefreshService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A plain thread, because performRefresh blocks on the network and onStartCommand runs on
        // the main thread.
        Thread {
            TokenRefreshContinuation(this, null).invokeSuspend(Unit)
            // Stops only for this start id, so a start that arrives meanwhile keeps the service
            // alive.
            stopSelf(startId)
        }.start()
        // Not restarted if the process is killed; MainActivity starts the service again each time
        // it is created.
        return START_NOT_STICKY
    }

    companion object {
        /**
         * Asks the key provider for a new session token with refreshToken (the saved one when null).
         * Saves it and answers true, or answers false and saves nothing.
         */
        @JvmStatic
        fun performRefresh(service: TokenRefreshService, refreshToken: String?, continuation: SuspendContinuation): Any {
            // When no refresh token is saved, an empty string is sent, never null.
            val token = refreshToken ?: AppPrefs.prefs.getString("refresh_token", null).orEmpty()
            return try {
                val providerUrl = AppPrefs.origin(AppPrefs.keyCheckUrl()) + "/key_provider.php"
                val reply = SessionInitializer.post(providerUrl, "action" to "refresh", "refresh_token" to token)
                val granted = reply.optBoolean("success")
                if (granted) {
                    // getString throws if success comes without a token; the catch then answers
                    // false and nothing is saved.
                    AppPrefs.prefs.edit().putString("session_token", reply.getString("token")).apply()
                } else {
                    AppLog.error("TokenRefreshService", "refresh refused: ${reply.optString("message")}")
                }
                granted
            } catch (e: Exception) {
                AppLog.error("TokenRefreshService", "refresh failed: ${e.message}")
                false
            }
        }
    }
}
