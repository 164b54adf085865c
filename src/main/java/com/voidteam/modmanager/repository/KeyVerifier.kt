/*
 * Posts a key, hardware id and extra value to the key-check address, and turns the JSON reply into
 * a KeyInfo or a failed Result.
 */
package com.voidteam.modmanager.repository

import android.content.Context
import com.voidteam.modmanager.model.KeyInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.AppPrefs
import unnamed.SessionInitializer

/** Checks a key with the key-check server. */
class KeyVerifier {
    suspend fun verifyKey(context: Context, key: String, hwid: String, extra: String): Result<KeyInfo> =
        withContext(Dispatchers.IO) {
            // Network errors and a refused key both come back as a failed Result, so nothing is
            // thrown to the caller.
            runCatching {
                val reply = SessionInitializer.post(AppPrefs.keyCheckUrl(), "key" to key, "hwid" to hwid, "extra" to extra)
                // A reply with no success field counts as refused, because optBoolean gives false.
                if (!reply.optBoolean("success")) throw Exception(reply.optString("message", "Key không hợp lệ"))
                KeyInfo(reply.optString("days_left"), reply.optString("ip"), reply.optString("status"))
            }
        }
}
