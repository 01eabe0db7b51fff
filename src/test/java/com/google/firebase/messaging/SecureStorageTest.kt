/*
 * Robolectric tests for CallbackHelper's secure storage roles: writing a value through a cipher
 * into the storage preferences, and reporting the result of a migration. Every outcome reaches the
 * w4.l callback, which records ok or the exception in answers. The stored string is Base64 of z4_2
 * output, so stored() decrypts it with the same 32-byte key to check what was written.
 */
package com.google.firebase.messaging

import android.content.Context
import android.util.Base64
import com.google.android.gms.internal.firebase_auth_api.z4_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.security.GeneralSecurityException

@RunWith(RobolectricTestRunner::class)
class SecureStorageTest {
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("storage", Context.MODE_PRIVATE)
    private val key = ByteArray(32) { it.toByte() }
    private val answers = ArrayList<Any?>()
    private val callback = object : w4.l {
        override fun onSuccess(obj: Any?) {
            answers.add("ok")
        }

        override fun m(exception: Exception?) {
            answers.add(exception)
        }
    }

    // A cipher whose first `failures` calls throw, each with its own message.
    private fun cipher(failures: Int) = object : x4.d_2(key) {
        var calls = 0

        override fun c(bytes: ByteArray) = if (++calls <= failures) throw GeneralSecurityException("failure $calls") else super.c(bytes)
    }

    private fun write(resetOnError: Boolean, cipher: x4.d_2) =
        CallbackHelper(w4.i_2(prefs, w4.i_2.Options(resetOnError)), "k", "value", callback).onSuccess(cipher)

    private fun stored() = prefs.getString("k", null)?.let { String(z4_2(key).b(Base64.decode(it, Base64.DEFAULT), null)) }

    @Test
    fun writeStoresTheEncryptedValue() {
        write(false, cipher(0))
        assertEquals(listOf("ok"), answers)
        assertNotEquals("value", prefs.getString("k", null))
        assertEquals("value", stored())
    }

    @Test
    fun failingCipherIsRetriedOnlyWithResetOnError() {
        // Without resetOnError, the first failure goes straight to the callback and nothing is
        // stored. With resetOnError, one failure is followed by a retry that stores the value.
        write(false, cipher(2))
        assertEquals("failure 1", (answers.single() as Exception).message)
        assertNull(stored())
        answers.clear()
        write(true, cipher(1))
        assertEquals(listOf("ok"), answers)
        assertEquals("value", stored())
    }

    @Test
    fun migrationResultFollowsResetOnError() {
        val call = io.sentry.r0_2("read", null)
        val error = Exception("bad key")
        // Without resetOnError, the error is wrapped in a new exception whose message names
        // AES/GCM and whose cause is the original error.
        CallbackHelper(w4.i_2(prefs, w4.i_2.Options(false)), callback, call, "AES/GCM").m(error)
        val wrapped = answers.single() as Exception
        assertSame(error, wrapped.cause)
        assertEquals(true, wrapped.message!!.contains("AES/GCM"))
        answers.clear()
        prefs.edit().putString("old", "x").commit()
        // With resetOnError, the error is answered with ok and the preferences are cleared, so old
        // is gone. A later success also answers ok.
        val reset = CallbackHelper(w4.i_2(prefs, w4.i_2.Options(true)), callback, call, "AES/GCM")
        reset.m(error)
        reset.onSuccess(null)
        assertEquals(listOf("ok", "ok"), answers)
        assertNull(prefs.getString("old", null))
    }
}
