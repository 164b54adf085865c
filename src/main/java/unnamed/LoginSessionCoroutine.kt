/*
 * Runs a login attempt: it verifies the key, and on success stores the key details, starts a
 * session, prepares the HWID and opens the main screen. The session endpoint comes from the origin
 * of the stored key-check URL. On failure the login button is enabled again and the error message
 * is shown.
 */
package unnamed

import android.content.Intent
import com.voidteam.modmanager.model.KeyInfo
import com.voidteam.modmanager.ui.LoginActivity
import com.voidteam.modmanager.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginSessionCoroutine(
    private val loginActivity: LoginActivity,
    private val key: String,
    private val hwid: String
) {
    suspend fun run() {
        val verifier = loginActivity.keyVerifier
        val result = verifier.verifyKey(loginActivity, key, hwid, "")

        if (result.isSuccess) {
            val keyInfo: KeyInfo = result.getOrThrow()

            // Lưu native key
            AppPrefs.prefs.edit().putString("active_key", key).apply()
            // Each value is written with its own edit and apply, so the four keys are saved as
            // separate commits.
            AppPrefs.prefs.edit().putString("key_days_left", keyInfo.daysLeft).apply()
            AppPrefs.prefs.edit().putString("key_ip", keyInfo.ip).apply()
            AppPrefs.prefs.edit().putString("key_status", keyInfo.status).apply()

            // Khởi tạo session
            loginActivity.showMessage("Đang tạo phiên...", false)
            val baseUrl = AppPrefs.prefs.getString("server_key_check_url", null)
                ?: "http://license.example/api/check.php"
            val slashIdx = baseUrl.indexOf("/", 8)
            val origin = if (slashIdx != -1) baseUrl.substring(0, slashIdx) else baseUrl
            val providerUrl = "$origin/key_provider.php"

            val success = withContext(Dispatchers.IO) {
                SessionInitializer.init(hwid, key, providerUrl)
            }
            // A failed session start is only logged; login still goes on.
            if (!success) AppLog.info("LoginActivity", "Session init failed, continuing with native key")

            loginActivity.showMessage("Đang tạo HWID...", false)
            ModFileOps.prepareHwid(loginActivity, "")
            loginActivity.showMessage("Đăng nhập thành công!", false)
            loginActivity.startActivity(Intent(loginActivity, MainActivity::class.java))
            loginActivity.finish()
        }

        // After a success the result holds no exception, so this block only runs for a failed
        // verification.
        val error = result.exceptionOrNull()
        if (error != null) {
            loginActivity.binding.btnLogin.isEnabled = true
            loginActivity.showMessage(error.message ?: "Lỗi không xác định", true)
        }
    }
}
