/*
 * Robolectric tests for the key and parameter builders of CallbackHelper: AES-CTR-HMAC keys and
 * AES-GCM, AES-EAX, HPKE and HMAC parameters. A build that lacks or mismatches a field is expected
 * to return null and log its reason under the u0_2 tag, which assertNullBecause reads back. Sizes
 * that are invalid in themselves throw instead, either from a setter or from the build.
 */
package com.google.firebase.messaging

import com.google.android.gms.internal.firebase_auth_api.b6_2
import com.google.android.gms.internal.firebase_auth_api.e5_2
import com.google.android.gms.internal.firebase_auth_api.e_2
import com.google.android.gms.internal.firebase_auth_api.f8
import com.google.android.gms.internal.firebase_auth_api.g8
import com.google.android.gms.internal.firebase_auth_api.gb
import com.google.android.gms.internal.firebase_auth_api.h8
import com.google.android.gms.internal.firebase_auth_api.i9
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException

@RunWith(RobolectricTestRunner::class)
class CryptoBuildersTest {
    /**
     * Wraps a byte array of the given length, so the builder sees key material of that size. Only
     * the length matters to these tests.
     */
    private fun key(size: Int) = i9(e_2(ByteArray(size)))

    /**
     * The parameters ask for a 16-byte AES key and a 32-byte HMAC key, so any other aes or hmac
     * value exercises the mismatch checks.
     */
    private fun aesCtrHmac(variant: e5_2, aes: Int, hmac: Int, id: Int?) =
        CallbackHelper(b6_2(16, 32, variant), key(aes), key(hmac), id, 7).buildAesCtrHmacParameters()

    // Asserts the build gave null and logged this reason last.
    private fun assertNullBecause(reason: String, built: Any?) {
        assertNull(built)
        // Only the last u0_2 entry is compared, because earlier builds in the same test log under
        // the same tag.
        assertEquals(reason, ShadowLog.getLogsForTag("u0_2").last().msg)
    }

    @Test
    fun aesCtrHmacKeyCarriesItsPrefix() {
        // The prefix depends on the variant. p gives no bytes, n gives 0x00 and o gives 0x01, each
        // followed by the ID in big-endian order, so ID 0x01020304 adds the bytes 1, 2, 3, 4.
        assertArrayEquals(ByteArray(0), aesCtrHmac(e5_2.p, 16, 32, null)!!.d.a)
        assertArrayEquals(byteArrayOf(0, 1, 2, 3, 4), aesCtrHmac(e5_2.n, 16, 32, 0x01020304)!!.d.a)
        val key = aesCtrHmac(e5_2.o, 16, 32, 0x01020304)!!
        assertArrayEquals(byteArrayOf(1, 1, 2, 3, 4), key.d.a)
        assertEquals(16, key.a.a)
        assertEquals(0x01020304, key.e)
    }

    @Test
    fun aesCtrHmacRejectsSizeAndIdMismatches() {
        // Each case breaks one rule and expects its own message: a 32-byte AES key, a 16-byte HMAC
        // key, an ID missing or present against the variant, and a null HMAC key.
        assertNullBecause("AES key size mismatch", aesCtrHmac(e5_2.p, 32, 32, null))
        assertNullBecause("HMAC key size mismatch", aesCtrHmac(e5_2.p, 16, 16, null))
        assertNullBecause("Cannot create key without ID requirement with parameters with ID requirement", aesCtrHmac(e5_2.o, 16, 32, null))
        assertNullBecause("Cannot create key with ID requirement with parameters without ID requirement", aesCtrHmac(e5_2.p, 16, 32, 5))
        assertNullBecause("Cannot build without key material", CallbackHelper(b6_2(16, 32, e5_2.p), key(16), null, null, 7).buildAesCtrHmacParameters())
    }

    @Test
    fun aesGcmAndEaxCarryTheirSizes() {
        // For GCM, the default IV size is 12 and the default tag size is 16. The asserts expect
        // these next to the explicit 32-byte key.
        val gcm = CallbackHelper(8, false)
        gcm.setKeySize(32)
        gcm.useDefaultIvSize()
        gcm.useDefaultTagSize()
        gcm.quaternary = e5_2.o
        val params = gcm.buildAesGcmParameters()!!
        assertEquals(listOf(32, 12, 16), listOf(params.a, params.b, params.c))
        assertSame(e5_2.o, params.d)
        val eax = CallbackHelper(9, false)
        eax.setKeySize(16)
        eax.setIvSize(16)
        // For EAX, the IV size of 16 is set explicitly and the tag size takes the default of 16.
        eax.useDefaultTagSize()
        eax.quaternary = e5_2.p
        val eaxParams = eax.buildAesEaxParameters()!!
        assertEquals(listOf(16, 16, 16), listOf(eaxParams.a, eaxParams.b, eaxParams.c))
    }

    @Test
    fun aesGcmAndEaxReportMissingFieldsInTheirOwnOrder() {
        // Both the IV and the variant are left unset. GCM reports the IV first while EAX reports
        // the variant, so each builder checks its fields in its own order.
        val missing = CallbackHelper(8, false)
        missing.setKeySize(24)
        missing.useDefaultTagSize()
        assertNullBecause("IV size is not set", missing.buildAesGcmParameters())
        assertNullBecause("Variant is not set", missing.buildAesEaxParameters())
        // A 24-byte key is accepted, but a 20-byte key and an 8-byte IV throw as soon as they are
        // set, before any build.
        assertThrows(InvalidAlgorithmParameterException::class.java) { missing.setKeySize(20) }
        assertThrows(GeneralSecurityException::class.java) { missing.setIvSize(8) }
    }

    @Test
    fun hpkeChecksTheXWingKdf() {
        val aead = f8()
        // With the KEM h8.h, the KDF g8.d is accepted and the AEAD passes through unchanged. Any
        // other g8 gives null with the KDF message, and a null variant gives its own message.
        val params = CallbackHelper(h8.h, g8.d, aead, e5_2.p, 10).buildHpkeParameters()!!
        assertSame(aead, params.c)
        assertNullBecause("Only SHA256 KDF is supported with X-Wing KEM", CallbackHelper(h8.h, g8(), aead, e5_2.p, 10).buildHpkeParameters())
        assertNullBecause("HPKE variant is not set", CallbackHelper(h8(), g8(), aead, null, 10).buildHpkeParameters())
    }

    @Test
    fun hmacChecksKeyAndTagSizes() {
        // Key size 32 and tag size 64 pass with gb.f. A 15-byte key and a 9-byte tag throw, and a
        // 21-byte tag with gb.b throws with a message giving its 20-byte limit.
        val params = CallbackHelper(32, 64, gb.f, e5_2.p, 12).buildHmacParameters()!!
        assertEquals(listOf(32, 64), listOf(params.a, params.b))
        assertSame(gb.f, params.d)
        assertThrows(InvalidAlgorithmParameterException::class.java) { CallbackHelper(15, 16, gb.d, e5_2.p, 12).buildHmacParameters() }
        assertThrows(GeneralSecurityException::class.java) { CallbackHelper(16, 9, gb.d, e5_2.p, 12).buildHmacParameters() }
        val tooLong = assertThrows(GeneralSecurityException::class.java) { CallbackHelper(16, 21, gb.b, e5_2.p, 12).buildHmacParameters() }
        assertEquals("Invalid tag size in bytes 21; can be at most 20 bytes for SHA1", tooLong.message)
        // A missing hash type gives null and a log entry rather than an exception.
        assertNullBecause("hash type is not set", CallbackHelper(16, 16, null, e5_2.p, 12).buildHmacParameters())
    }
}
