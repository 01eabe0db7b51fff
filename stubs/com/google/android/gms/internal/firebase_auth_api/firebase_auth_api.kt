// Stand-ins for the auth library's internal classes: key parameter types, an AES-GCM AEAD over
// javax.crypto, the token state, backend requests, a local auth backend (no network) and a
// reCAPTCHA helper (no service).
package com.google.android.gms.internal.firebase_auth_api

import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.recaptcha.RecaptchaAction
import com.google.firebase.auth.FirebaseAuth
import org.json.JSONException
import org.json.JSONObject
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

class ya(
    @JvmField val a: Map<Any, Any>,
    @JvmField val b: Map<Any, Any>,
    @JvmField val c: Map<Any, Any>,
    @JvmField val d: Map<Any, Any>
)

interface s0 {
    fun n(response: k0_2)

    fun zza_2(message: String)
}

// A backend response.
open class k0_2

// Thrown for JSON that is not a token state.
class f_2(message: String, cause: Throwable?) : Exception(message, cause)

// Token state; b is the ID token, kept under "idToken".
class s1_2(@JvmField val b: String?) : k0_2() {
    companion object {
        @JvmStatic
        fun i(json: String): s1_2 = try {
            s1_2(JSONObject(json).getString("idToken"))
        } catch (e: JSONException) {
            throw f_2("Not a token state", e)
        }
    }
}

// Bytes: key material or an output prefix.
class e_2(@JvmField val a: ByteArray)

// Output-prefix variant: p none, o 0x01 + ID, n 0x00 + ID.
class e5_2 private constructor() {
    companion object {
        @JvmField val p = e5_2()
        @JvmField val o = e5_2()
        @JvmField val n = e5_2()
    }
}

// Output prefixes.
object ja {
    @JvmField val a = e_2(ByteArray(0))

    @JvmStatic
    fun a(id: Int?) = e_2(byteArrayOf(1) + ByteBuffer.allocate(4).putInt(id!!).array())

    @JvmStatic
    fun b(id: Int?) = e_2(byteArrayOf(0) + ByteBuffer.allocate(4).putInt(id!!).array())
}

// AES-CTR-HMAC parameters: AES key size, HMAC key size, variant.
class b6_2(@JvmField val a: Int, @JvmField val b: Int, @JvmField val e: e5_2) {
    fun a() = e !== e5_2.p
}

// AES-CTR-HMAC key: parameters, AES key, HMAC key, output prefix, ID.
class x5_2(@JvmField val a: b6_2, @JvmField val b: i9, @JvmField val c: i9, @JvmField val d: e_2, @JvmField val e: Int?)

// AES-GCM and AES-EAX parameters: key size, IV size, tag size, variant.
class f6_2(@JvmField val a: Int, @JvmField val b: Int, @JvmField val c: Int, @JvmField val d: e5_2)

class i6_2(@JvmField val a: Int, @JvmField val b: Int, @JvmField val c: Int, @JvmField val d: e5_2)

// HPKE KEM, KDF and AEAD.
class h8 {
    companion object {
        @JvmField val h = h8() // X-Wing
    }
}

class g8 {
    companion object {
        @JvmField val d = g8() // HKDF-SHA256
    }
}

class f8

class i8(@JvmField val a: h8, @JvmField val b: g8, @JvmField val c: f8, @JvmField val d: e5_2)

// HMAC hash: b SHA1, c SHA224, d SHA256, e SHA384, f SHA512.
class gb private constructor() {
    companion object {
        @JvmField val b = gb()
        @JvmField val c = gb()
        @JvmField val d = gb()
        @JvmField val e = gb()
        @JvmField val f = gb()
    }
}

class hb(@JvmField val a: Int, @JvmField val b: Int, @JvmField val c: e5_2, @JvmField val d: gb)

// Registers the AEAD support that i9.A needs.
object g5_2 {
    @Volatile
    internal var a = false

    @JvmStatic
    fun u() {
        a = true
    }
}

// AES-GCM AEAD: a random 12-byte IV kept in front of the ciphertext.
class z4_2(key: ByteArray) {
    private val key = SecretKeySpec(key, "AES")

    fun c(plain: ByteArray, aad: ByteArray?): ByteArray {
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        return iv + cipher(Cipher.ENCRYPT_MODE, iv, aad).doFinal(plain)
    }

    fun b(data: ByteArray, aad: ByteArray?): ByteArray {
        if (data.size < 12) throw GeneralSecurityException("Ciphertext too short")
        return cipher(Cipher.DECRYPT_MODE, data.copyOf(12), aad).doFinal(data, 12, data.size - 12)
    }

    private fun cipher(mode: Int, iv: ByteArray, aad: ByteArray?) = Cipher.getInstance("AES/GCM/NoPadding").apply {
        init(mode, key, GCMParameterSpec(128, iv))
        if (aad != null) updateAAD(aad)
    }
}

// b holds key material (e_2), an API client's l0_2, or an endpoint's b2.c_2.
class i9(@JvmField val b: Any?) {
    // The keyset handle of a keyset manager.
    fun v(): i9 = this

    fun A(access: ca_2, type: Class<*>): Any {
        if (!g5_2.a || type != z4_2::class.java) throw GeneralSecurityException("No primitive registered for $type")
        return z4_2((b as e_2).a)
    }

    // Sends a credential request.
    fun A(request: h1_2, callback: b0_2) {
        val client = b as l0_2
        val failure = object : s0 {
            override fun n(response: k0_2) {}

            override fun zza_2(message: String) = callback.a(android.support.v4.media.session.b_2.y(message))
        }
        ca_2.K(client.b.b("/accounts/mfaSignIn:finalize", client.f), request, io.sentry.internal.debugmeta.b_2(failure, callback, 0, false), t2_2(), client.b.b as b2.c_2)
    }

    // An endpoint's URL: the base address, then the path.
    fun b(path: String, base: Any?) = "$base$path"
}

// API client: b its endpoint, f the base address (a setting).
class l0_2(@JvmField val b: i9, @JvmField val f: String)

class t2_2

// The caller's callback: a on failure, b on success.
interface b0_2 {
    fun a(status: Status)

    fun b(response: Any?)
}

// Withdraw request: ID token, enrollment id, tenant id, kind.
class g1_2(@JvmField val a: String?, @JvmField val b: String, @JvmField val c: String, @JvmField val d: Int)

// Credential request: credential, ID token, tenant id.
class h1_2(@JvmField val a: q3.i_2, @JvmField val b: String?, @JvmField val c: String)

class ca_2 private constructor() {
    companion object {
        // Access token for key material.
        @JvmField val b = ca_2()

        // Stand-in for the auth backend: no network; answers each request from its own fields.
        @JvmStatic
        fun K(url: String, request: Any, callback: io.sentry.internal.debugmeta.b_2, response: t2_2, config: b2.c_2) {
            val answer = JSONObject().put("url", url)
            when {
                request is g1_2 && request.a != null && request.b.isNotEmpty() ->
                    answer.put("idToken", request.a).put("mfaEnrollmentId", request.b).put("tenantId", request.c)
                request is h1_2 && request.b != null ->
                    answer.put("idToken", request.b).put("credential", request.a.a).put("tenantId", request.c)
                else -> return callback.b("INVALID_REQUEST: missing ID token or enrollment id")
            }
            callback.a(answer)
        }
    }
}

// Stand-in for the reCAPTCHA Enterprise helper: each token comes from app, tenant, action and the
// refresh count.
class j_2(app: m3.g_2, auth: FirebaseAuth) {
    private val app = app.a
    private var refreshes = 0

    @Synchronized
    fun w(tenantId: String?, forceRefresh: Boolean, action: RecaptchaAction): Task<Any?> {
        if (forceRefresh) refreshes++
        return Tasks.forResult("$app/$tenantId/${action.a}/$refreshes")
    }
}
