/*
 * Robolectric tests for CallbackHelper's encrypted preferences role. encryptAndStore writes values
 * into the secure preferences as ENCRYPTED: followed by Base64, and readDecrypted turns them back
 * or gives null. Each call builds a new helper over the same keyset name, so a value must decrypt
 * with a helper other than the one that wrote it.
 */
package com.google.firebase.messaging

import android.content.Context
import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EncryptedPreferencesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("secure", Context.MODE_PRIVATE)

    private fun helper() = CallbackHelper("keyset", app, prefs, null, 3)

    @Test
    fun valuesRoundTripThroughASecondHelper() {
        helper().encryptAndStore("a", "alpha")
        helper().encryptAndStore("b", "beta")
        for ((key, value) in mapOf("a" to "alpha", "b" to "beta")) {
            val stored = prefs.getString(key, null)!!
            assertTrue(stored.startsWith("ENCRYPTED:"))
            assertFalse(stored.contains(value))
            assertEquals(value, helper().readDecrypted(key))
        }
    }

    @Test
    fun unreadableValuesGiveNull() {
        helper().encryptAndStore("a", "alpha")
        // Drops the 10-character ENCRYPTED: prefix and then changes the last byte, so the
        // ciphertext no longer decrypts.
        val cipher = Base64.decode(prefs.getString("a", null)!!.substring(10), Base64.NO_WRAP)
        cipher[cipher.size - 1] = (cipher[cipher.size - 1] + 1).toByte()
        prefs.edit().putString("tampered", "ENCRYPTED:" + Base64.encodeToString(cipher, Base64.NO_WRAP))
            .putString("badBase64", "ENCRYPTED:%%%").putString("plain", "as is").commit()
        // A value without the prefix comes back unchanged. A missing key, bad Base64 and altered
        // ciphertext all give null rather than throwing.
        assertEquals("as is", helper().readDecrypted("plain"))
        assertNull(helper().readDecrypted("missing"))
        assertNull(helper().readDecrypted("badBase64"))
        assertNull(helper().readDecrypted("tampered"))
    }
}
