/*
 * Shows the login form. Each button press disables the button, shows a waiting message and
 * launches LoginSessionCoroutine with the trimmed key and the device id, in a scope that is
 * cancelled on destroy.
 */
package com.voidteam.modmanager.ui

import android.app.Activity
import android.os.Bundle
import android.provider.Settings
import com.voidteam.modmanager.databinding.ActivityLoginBinding
import com.voidteam.modmanager.repository.KeyVerifier
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.LoginSessionCoroutine

class LoginActivity : Activity() {
    val keyVerifier = KeyVerifier()
    lateinit var binding: ActivityLoginBinding
    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A null ANDROID_ID becomes an empty string, so the check still runs.
        val hwid = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        binding.btnLogin.setOnClickListener {
            val key = binding.etKey.text.toString().trim()
            // Disabled before the launch so that a second tap cannot start a second check at once.
            binding.btnLogin.isEnabled = false
            showMessage("Đang kiểm tra key...", false)
            scope.launch { LoginSessionCoroutine(this@LoginActivity, key, hwid).run() }
        }
    }

    fun showMessage(text: String, isError: Boolean) {
        binding.tvMessage.text = text
        binding.tvMessage.setTextColor(if (isError) 0xFFC62828.toInt() else 0xFF2E7D32.toInt())
    }

    override fun onDestroy() {
        // Cancelling the scope stops a running check before the activity's views are gone.
        scope.cancel()
        super.onDestroy()
    }
}
