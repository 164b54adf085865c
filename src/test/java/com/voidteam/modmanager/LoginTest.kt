/*
 * Runs the login screen, the session start and the token refresh against the StandInServers
 * licence server, which refuses every key. Each test checks that a refusal leaves no key or token
 * saved. The login helper sets the check URL, types a key and clicks, then waits until the button
 * is enabled again, which marks the end of the check.
 */
package com.voidteam.modmanager

import com.voidteam.modmanager.service.TokenRefreshService
import com.voidteam.modmanager.ui.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServers
import unnamed.SessionInitializer
import unnamed.TokenRefreshContinuation

/** The licence server's jobs, against its stand-in, which always refuses. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val licence = StandInServers.startLicence()
    private val checkUrl = StandInServers.origin(licence) + "/api/check.php"

    @After
    fun stop() = licence.stop(0)

    private fun login(keyCheckUrl: String): LoginActivity {
        appPrefs("server_key_check_url" to keyCheckUrl)
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.binding.etKey.setText("VOID-1234")
        activity.binding.btnLogin.performClick()
        // The button stays disabled while the check runs.
        assertFalse(activity.binding.btnLogin.isEnabled)
        waitFor { activity.binding.btnLogin.isEnabled }
        return activity
    }

    @Test
    fun refusedKeyShowsTheRefusalAndEnablesTheButton() {
        val activity = login(checkUrl)
        assertEquals("Key bị từ chối (máy chủ giấy phép thay thế)", activity.binding.tvMessage.text.toString())
        // The Long literal is converted to its Int bits so it can be compared with
        // currentTextColor.
        assertEquals(0xFFC62828.toInt(), activity.binding.tvMessage.currentTextColor)
        // On refusal no next screen is started and no active key is stored.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertNull(appPrefs().getString("active_key", null))
    }

    @Test
    fun unreachableKeyCheckShowsTheNetworkError() {
        // Nothing answers on loopback port 1, and the shown error must name the host it tried.
        val activity = login("http://127.0.0.1:1/api/check.php")
        assertTrue(activity.binding.tvMessage.text.toString(), activity.binding.tvMessage.text.contains("127.0.0.1"))
    }

    @Test
    fun sessionInitIsRefused() {
        val prefs = appPrefs()
        // init reports the refusal as false and, because the reply does not grant a session,
        // writes no session token.
        assertFalse(SessionInitializer.init("hwid", "VOID-1234", StandInServers.origin(licence) + "/key_provider.php"))
        assertNull(prefs.getString("session_token", null))
    }

    @Test
    fun refusedTokenRefreshKeepsTheSavedToken() {
        val prefs = appPrefs("server_key_check_url" to checkUrl, "session_token" to "old", "refresh_token" to "r1")
        // Runs the refresh coroutine's body directly with a null completion; a refused refresh
        // returns false and leaves the old token in place.
        assertEquals(false, TokenRefreshContinuation(TokenRefreshService(), null).invokeSuspend(Unit))
        assertEquals("old", prefs.getString("session_token", null))
    }
}
