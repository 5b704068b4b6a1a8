package com.dratetix.lib_common.utils

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES/ECB/PKCS5Padding with a UTF-8 key; cipher text travels as Base64 (no wrap).
 * A key that isn't 16, 24 or 32 bytes long is zero-padded (or cut) to 16 bytes.
 */
object AESUtil {

    private const val TRANSFORMATION = "AES/ECB/PKCS5Padding"

    fun encrypt(key: String, data: String): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, keySpec(key))
        return Base64.encodeToString(cipher.doFinal(data.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    fun decrypt(key: String, data: String): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, keySpec(key))
        return String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), Charsets.UTF_8)
    }

    private fun keySpec(key: String): SecretKeySpec {
        var bytes = key.toByteArray(Charsets.UTF_8)
        if (bytes.size != 16 && bytes.size != 24 && bytes.size != 32) {
            bytes = bytes.copyOf(16)
        }
        return SecretKeySpec(bytes, "AES")
    }
}
