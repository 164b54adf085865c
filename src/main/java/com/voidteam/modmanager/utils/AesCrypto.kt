package com.voidteam.modmanager.utils

import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** The servers' encrypted replies: Base64 of a 16-byte IV followed by AES/CBC/PKCS5Padding text. */
object AesCrypto {
    const val KEY = "VoidModReplyKey!"

    /** The plain text, or null for text that is not such a reply. */
    fun decrypt(text: String): String? = try {
        val bytes = Base64.getDecoder().decode(text.trim())
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // The key's 16 bytes select AES-128. The first 16 decoded bytes are the IV and the rest is
        // the ciphertext.
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(KEY.toByteArray(), "AES"), IvParameterSpec(bytes, 0, 16))
        String(cipher.doFinal(bytes, 16, bytes.size - 16), Charsets.UTF_8)
    } catch (e: Exception) {
        // Bad Base64, input shorter than 16 bytes and bad padding all end here as null.
        null
    }
}
