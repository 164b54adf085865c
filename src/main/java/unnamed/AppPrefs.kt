package unnamed

import android.content.SharedPreferences

object AppPrefs {
    /** The app's settings and caches; SplashActivity sets it up. */
    lateinit var prefs: SharedPreferences

    /** The key-check server's address: from the server's config, else the app's own server. */
    fun keyCheckUrl(): String = prefs.getString("server_key_check_url", null) ?: "http://license.example/api/check.php"

    /** scheme://host[:port] of url (its first slash past "https://"), as LoginSessionCoroutine takes it. */
    fun origin(url: String): String {
        val slashIdx = url.indexOf("/", 8)
        return if (slashIdx != -1) url.substring(0, slashIdx) else url
    }
}
