package com.voidteam.modmanager

import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppPrefs

/** The app's prefs, set up as SplashActivity does, with the given settings. */
fun appPrefs(vararg settings: Pair<String, String>): SharedPreferences {
    val context = RuntimeEnvironment.getApplication()
    // Replaces the shared prefs object on every call, so a test must call this before the code
    // under test reads AppPrefs.
    AppPrefs.prefs = context.getSharedPreferences("void_prefs", Context.MODE_PRIVATE)
    // commit rather than apply, so the values are written before this returns.
    AppPrefs.prefs.edit().apply { settings.forEach { (key, value) -> putString(key, value) } }.commit()
    return AppPrefs.prefs
}

/** Runs the main looper until condition holds; background work may end before or after. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // Idling runs posted main-thread work, and the sleep gives background threads time. The
        // loop fails after ten seconds.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
