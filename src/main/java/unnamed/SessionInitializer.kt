package unnamed

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/** Opens a session with the key provider. */
object SessionInitializer {
    /**
     * One client is shared by every call, so its connections and threads are pooled.
     */
    private val client = OkHttpClient()

    /** Saves the session's tokens and answers true when the provider grants one. */
    fun init(hwid: String, key: String, providerUrl: String): Boolean {
        return try {
            val reply = post(providerUrl, "action" to "init", "key" to key, "hwid" to hwid)
            val granted = reply.optBoolean("success")
            if (granted) {
                // Tokens are saved only on success. A granted reply missing either token throws
                // before apply runs, so nothing is saved and the call answers false.
                AppPrefs.prefs.edit()
                    .putString("session_token", reply.getString("token"))
                    .putString("refresh_token", reply.getString("refresh_token"))
                    .apply()
            }
            granted
        } catch (e: Exception) {
            // Network, body and JSON errors all end here as false.
            AppLog.error("SessionInitializer", "init failed: ${e.message}")
            false
        }
    }

    /** Posts fields as a form to the licence server and reads its JSON reply, whatever the status. */
    fun post(url: String, vararg fields: Pair<String, String>): JSONObject {
        val form = FormBody.Builder()
        fields.forEach { (name, value) -> form.add(name, value) }
        // This is a blocking call, so keep it off the main thread. The status is not checked, so
        // an error page that is not JSON throws here.
        client.newCall(Request.Builder().url(url).post(form.build()).build()).execute().use { response ->
            return JSONObject(response.body!!.string())
        }
    }
}
