/*
 * Each instance plays one of many unrelated roles, picked by the kind code given at construction,
 * and keeps that role's state in four untyped slots (primary, secondary, tertiary, quaternary).
 * Constructors fill the slots in a fixed layout per kind; methods cast them back, so a method only
 * works on an instance built with the matching layout and otherwise fails with a
 * ClassCastException. The roles are parameter builders for AES-CTR-HMAC, AES-GCM, AES-EAX, HPKE
 * and HMAC, Task callbacks that fall back to reCAPTCHA, encrypted SharedPreferences access,
 * secure-storage write and migration callbacks, a run-once migration guarded by a Mutex, and
 * rebuilding a stored user from JSON. The overridden callbacks m, n, onSuccess and then branch on
 * kind to choose which role's logic runs.
 */
package com.google.firebase.messaging

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.SparseArray
import androidx.lifecycle.b1_2
import androidx.lifecycle.u0_2
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.firebase_auth_api.b0_2
import com.google.android.gms.internal.firebase_auth_api.b6_2
import com.google.android.gms.internal.firebase_auth_api.ca_2
import com.google.android.gms.internal.firebase_auth_api.e5_2
import com.google.android.gms.internal.firebase_auth_api.e_2
import com.google.android.gms.internal.firebase_auth_api.f6_2
import com.google.android.gms.internal.firebase_auth_api.f8
import com.google.android.gms.internal.firebase_auth_api.f_2
import com.google.android.gms.internal.firebase_auth_api.g1_2
import com.google.android.gms.internal.firebase_auth_api.g5_2
import com.google.android.gms.internal.firebase_auth_api.g8
import com.google.android.gms.internal.firebase_auth_api.gb
import com.google.android.gms.internal.firebase_auth_api.h1_2
import com.google.android.gms.internal.firebase_auth_api.h8
import com.google.android.gms.internal.firebase_auth_api.hb
import com.google.android.gms.internal.firebase_auth_api.i6_2
import com.google.android.gms.internal.firebase_auth_api.i8
import com.google.android.gms.internal.firebase_auth_api.i9
import com.google.android.gms.internal.firebase_auth_api.j_2
import com.google.android.gms.internal.firebase_auth_api.ja
import com.google.android.gms.internal.firebase_auth_api.k0_2
import com.google.android.gms.internal.firebase_auth_api.l0_2
import com.google.android.gms.internal.firebase_auth_api.s0
import com.google.android.gms.internal.firebase_auth_api.s1_2
import com.google.android.gms.internal.firebase_auth_api.t2_2
import com.google.android.gms.internal.firebase_auth_api.x5_2
import com.google.android.gms.internal.firebase_auth_api.ya
import com.google.android.gms.internal.firebase_auth_api.z4_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.integrity.IntegrityTokenResponse
import com.google.android.recaptcha.RecaptchaAction
import com.google.firebase.auth.FirebaseAuth
import g0.t0_2
import io.flutter.embedding.engine.FlutterJNI
import io.sentry.r0_2
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex
import org.json.JSONException
import org.json.JSONObject
import q3.a1_2
import q3.n0_2
import q3.q0_2
import java.io.File
import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.Objects
import java.util.concurrent.Executor

/**
 * Implementing several callback interfaces lets one object be handed to Task APIs as an
 * OnCompleteListener or a Continuation and to the other listeners, with the kind code deciding
 * which layout each callback reads.
 */
class CallbackHelper : y1.b_2, s0, OnCompleteListener<Any?>, Continuation<Any?, Task<Any?>>, w4.r_2 {
    /**
     * Fixed at construction. The dedicated constructors set 4, 5, 6, 11, 13, 14, 20 and 21; get()
     * creates kind 2, then creates kind 17 and getInstance creates kind 0.
     */
    @JvmField
    val kind: Int

    /**
     * Untyped slot whose meaning depends on kind: a tenant id for kinds 5 and 16, an enrollment id
     * for kind 6, a Mutex for kind 13, the storage key for kind 21, and a key size or parameters
     * object for the builders.
     */
    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    @JvmField
    var tertiary: Any? = null

    @JvmField
    var quaternary: Any? = null

    /**
     * Pre-fills slots only for kinds 1, 11 and 19; kind 19 leaves quaternary null. Any other kind
     * starts with nulls in the first three slots, which the builder setters and cached permission
     * checks read as "not yet set", and an empty ArrayDeque in quaternary.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            1 -> {
                primary = n.e_2(0)
                secondary = SparseArray<Any>()
                tertiary = n.g_2()
                quaternary = n.e_2(0)
            }
            11 -> {
                primary = HashMap<Any, Any>()
                secondary = HashMap<Any, Any>()
                tertiary = HashMap<Any, Any>()
                quaternary = HashMap<Any, Any>()
            }
            19 -> {
                secondary = b4.f_2(12)
                tertiary = io.sentry.util.h_2(11)
                primary = HashSet<Any>()
            }
            else -> {
                primary = null
                secondary = null
                tertiary = null
                quaternary = ArrayDeque<Any>()
            }
        }
    }

    /**
     * Stores the four values as given; the caller must pass them in the layout the chosen kind
     * expects, as then() does when it creates the kind-17 retry.
     */
    constructor(primary: Any?, secondary: Any?, tertiary: Any?, quaternary: Any?, kind: Int) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
        this.quaternary = quaternary
    }

    companion object {
        @JvmField
        var instance: CallbackHelper? = null

        /**
         * Lazy singleton built with kind 0, so its quaternary is an ArrayDeque. Synchronized, so
         * concurrent first calls create only one instance.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): CallbackHelper {
            // The field is a public var, so code that assigns instance directly skips this lazy
            // creation.
            if (instance == null) {
                instance = CallbackHelper(0)
            }
            return instance!!
        }
    }

    /**
     * Kind 6 layout, which n() reads on its non-5 branch: enrollment id in primary, tenant id in
     * secondary, callback in tertiary, client in quaternary.
     */
    constructor(
        client: i9,
        enrollmentId: String,
        tenantId: String,
        callback: b0_2
    ) {
        kind = 6
        primary = enrollmentId
        secondary = tenantId
        tertiary = callback
        // Throws on a null client before quaternary is assigned, so the object never holds a null
        // client.
        Objects.requireNonNull(client)
        quaternary = client
    }

    /**
     * Kind 5 stores the tenant id in primary and the credential in secondary. n() depends on this
     * layout when it builds the h1_2 request.
     */
    constructor(
        client: i9,
        credential: q3.i_2,
        tenantId: String,
        callback: b0_2
    ) {
        kind = 5
        secondary = credential
        primary = tenantId
        tertiary = callback
        Objects.requireNonNull(client)
        quaternary = client
    }

    /**
     * Kind 4 only holds these values. Nothing in this class reads them back.
     */
    constructor(status: Status, firebaseUser: q3.b1_2, string: String, secondString: String) {
        kind = 4
        secondary = status
        tertiary = firebaseUser
        primary = string
        quaternary = secondString
    }

    /**
     * Kind 14 keeps the scope, a consumer, an unlimited channel and an l4.c_2 instance.
     */
    constructor(scope: CoroutineScope, onTermination: androidx.fragment.app.q_2, consumer: e1.b_2) {
        kind = 14
        primary = scope
        secondary = consumer
        // With UNLIMITED capacity, sending to this channel never suspends. The buffer grows until
        // the elements are received.
        tertiary = Channel<Any?>(Channel.UNLIMITED)
        quaternary = l4.c_2(7)
        // The termination handler is registered only if the scope's context holds a Job. A scope
        // without one never triggers onTermination.
        val job = scope.coroutineContext[Job]
        if (job != null) {
            job.invokeOnCompletion(t0_2(0, onTermination, this))
        }
    }

    /**
     * The HashMap copy constructor makes shallow copies, so adding or removing entries here does
     * not change ya's maps. The values themselves are still shared.
     */
    constructor(ya: ya) {
        kind = 11
        primary = HashMap<Any, Any>(ya.a)
        secondary = HashMap<Any, Any>(ya.b)
        tertiary = HashMap<Any, Any>(ya.c)
        quaternary = HashMap<Any, Any>(ya.d)
    }

    /**
     * All four slots stay null and the flag is not stored. This is the starting point for the
     * builder setters such as setKeySize and setIvSize.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 21 write layout, which onSuccess's default branch reads: key, plaintext value, result
     * callback and storage owner.
     */
    constructor(storage: w4.i_2, key: String, value: String, callback: w4.l) {
        kind = 21
        quaternary = storage
        primary = key
        secondary = value
        tertiary = callback
    }

    /**
     * Kind 13 keeps a Mutex and a CompletableDeferred that runMigrationFlow uses to run
     * processPending at most once.
     */
    constructor(dataStore: g0.f0_2, list: List<*>) {
        kind = 13
        quaternary = dataStore
        primary = Mutex()
        secondary = CompletableDeferred<Unit>()
        // toList takes a snapshot, so later changes to the caller's list do not change what
        // processPending sees.
        tertiary = list.toList()
    }

    /**
     * Kind 20 migration layout, which m and onSuccess read: the algorithm name in primary is used
     * only to build the failure message.
     */
    constructor(storage: w4.i_2, result: w4.r_2, call: r0_2, algorithm: String) {
        kind = 20
        quaternary = storage
        secondary = result
        tertiary = call
        primary = algorithm
    }

    // Runs processPending at most once, guarded by the mutex and the completion signal.
    suspend fun runMigrationFlow() {
        // Fast path: once the deferred is complete, the call returns without taking the lock.
        if ((secondary as CompletableDeferred<*>).isCompleted) {
            return
        }
        val mutex = primary as Mutex
        mutex.lock()
        try {
            // Checked again under the lock, because another coroutine may have finished the work
            // while this one waited on mutex.lock().
            if ((secondary as CompletableDeferred<*>).isCompleted) {
                return
            }
            // If processPending throws, the deferred is never completed and the finally block
            // still unlocks. The next caller therefore tries again.
            processPending()
            (secondary as CompletableDeferred<Unit>).complete(Unit)
        } finally {
            mutex.unlock()
        }
    }

    /**
     * Chooses between two paths on the kind-13 list snapshot and hands whichever result it gets to
     * quaternary's h.I.
     */
    suspend fun processPending() {
        val dataStore = quaternary as g0.f0_2
        // A null or empty list goes to g0.f0_2.g(dataStore, false). A non-empty one goes through
        // dataStore.h().b with a g0.l built from this helper. Either result is cast to g0.d_2.
        val list = tertiary as List<*>?
        val data = if (list != null && !list.isEmpty()) {
            dataStore.h().b(g0.l(dataStore, this, null))
        } else {
            g0.f0_2.g(dataStore, false)
        }
        (quaternary as g0.f0_2).h.I(data as g0.d_2)
    }

    /**
     * Locale.US keeps digits and separators the same on every device. For example, "%.1f" with 2.5
     * gives "2.5" and not "2,5".
     */
    fun logFormatted(format: String, vararg args: Any?) {
        val formatted = String.format(Locale.US, format, *args)
        // The formatted text reaches FlutterJNI.a only when quaternary is set. Otherwise it is
        // built and dropped.
        if ((quaternary as u0_2?) != null) {
            FlutterJNI.a(formatted)
        }
    }

    fun getLibraryFile(context: Context): File {
        // On Android, mapLibraryName("flutter") gives "libflutter.so". Context.getDir("lib")
        // returns, and creates if needed, the app-private directory "app_lib".
        val mapLibraryName = System.mapLibraryName("flutter")
        return File(context.getDir("lib", Context.MODE_PRIVATE), mapLibraryName)
    }

    fun checkNetworkStatePermission(context: Context): Boolean {
        // The result is cached in tertiary after the first check. While the permission is
        // missing, the debug log repeats on every call.
        if (tertiary as Boolean? == null) {
            // The check runs at most once per instance. If the permission is granted later, the
            // cached false stays in tertiary.
            tertiary =
                context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED
        }
        // Logging is gated on isLoggable, so the debug message appears only when the
        // FirebaseMessaging tag is enabled at DEBUG level.
        if (!(tertiary as Boolean) && Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            Log.d(
                "FirebaseMessaging",
                "Missing Permission: android.permission.ACCESS_NETWORK_STATE this should normally be included by the manifest merger, but may needed to be manually added to your manifest"
            )
        }
        return tertiary as Boolean
    }

    fun checkWakeLockPermission(context: Context): Boolean {
        // Same caching as the network-state check, but kept in secondary. The missing-permission
        // log repeats on every call while the result is false.
        if (secondary as Boolean? == null) {
            secondary = context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == PackageManager.PERMISSION_GRANTED
        }
        if (!(secondary as Boolean) && Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            Log.d(
                "FirebaseMessaging",
                "Missing Permission: android.permission.WAKE_LOCK this should normally be included by the manifest merger, but may needed to be manually added to your manifest"
            )
        }
        return secondary as Boolean
    }

    /**
     * Every call builds a new kind-2 helper from the four providers' current values. Nothing is
     * cached, so repeated calls return distinct objects.
     */
    override fun get(): Any? {
        return CallbackHelper(
            (primary as g5.a_2).get() as Executor,
            (secondary as g5.a_2).get() as d2.f_2,
            (tertiary as b1_2).get() as b1_2,
            (quaternary as g5.a_2).get() as d2.f_2,
            2
        )
    }

    /**
     * The checks run in a fixed order. The first one that fails passes its message to u0_2.i and
     * the method returns null, so a caller gets null and no exception.
     */
    fun buildAesCtrHmacParameters(): x5_2? {
        val aesCtrHmacParameters = primary as b6_2?
        if (aesCtrHmacParameters == null) {
            u0_2.i("Cannot build without parameters")
            return null
        } else {
            // Both key-material slots must be set before their sizes can be compared with the
            // parameters.
            if (secondary as i9? == null) {
                u0_2.i("Cannot build without key material")
                return null
            } else if (tertiary as i9? == null) {
                u0_2.i("Cannot build without key material")
                return null
            } else if (aesCtrHmacParameters.a != ((secondary as i9).b as e_2).a.size) {
                u0_2.i("AES key size mismatch")
                return null
            } else if (aesCtrHmacParameters.b != ((tertiary as i9).b as e_2).a.size) {
                u0_2.i("HMAC key size mismatch")
                return null
            } else if (aesCtrHmacParameters.a() && quaternary as Int? == null) {
                u0_2.i("Cannot create key without ID requirement with parameters with ID requirement")
                return null
            } else if (!(primary as b6_2).a() && quaternary as Int? != null) {
                u0_2.i("Cannot create key with ID requirement with parameters without ID requirement")
                return null
            } else {
                // The variant picks the output prefix: e5_2.p gives the fixed ja.a, e5_2.o gives
                // ja.a(id) and e5_2.n gives ja.b(id). Any other variant returns null.
                val variant = (primary as b6_2).e
                val outputPrefix = if (variant === e5_2.p) {
                    ja.a
                } else if (variant === e5_2.o) {
                    ja.a(quaternary as Int?)
                } else if (variant === e5_2.n) {
                    ja.b(quaternary as Int?)
                } else {
                    u0_2.t("Unknown AesCtrHmacAeadParameters.Variant: " + variant)
                    return null
                }
                return x5_2(primary as b6_2, secondary as i9, tertiary as i9, outputPrefix, quaternary as Int?)
            }
        }
    }

    /**
     * Only presence is checked here, in the order key size, IV size, variant, tag size. The
     * allowed values are enforced earlier by setKeySize and setIvSize.
     */
    fun buildAesGcmParameters(): f6_2? {
        if (primary as Int? == null) {
            u0_2.i("Key size is not set")
            return null
        } else {
            if (secondary as Int? == null) {
                u0_2.i("IV size is not set")
                return null
            } else if (quaternary as e5_2? == null) {
                u0_2.i("Variant is not set")
                return null
            } else if (tertiary as Int? == null) {
                u0_2.i("Tag size is not set")
                return null
            } else {
                return f6_2(
                    primary as Int,
                    secondary as Int,
                    tertiary as Int,
                    quaternary as e5_2
                )
            }
        }
    }

    /**
     * Same fields as the GCM builder, but the variant is checked before the IV size. When several
     * fields are missing, the first message can therefore differ.
     */
    fun buildAesEaxParameters(): i6_2? {
        if (primary as Int? == null) {
            u0_2.i("Key size is not set")
            return null
        } else {
            if (quaternary as e5_2? == null) {
                u0_2.i("Variant is not set")
                return null
            } else if (secondary as Int? == null) {
                u0_2.i("IV size is not set")
                return null
            } else if (tertiary as Int? == null) {
                u0_2.i("Tag size is not set")
                return null
            } else {
                return i6_2(
                    primary as Int,
                    secondary as Int,
                    tertiary as Int,
                    quaternary as e5_2
                )
            }
        }
    }

    /**
     * The KEM, KDF, AEAD and variant must all be set, and some combinations are refused.
     */
    fun buildHpkeParameters(): i8? {
        val kem = primary as h8?
        if (kem == null) {
            u0_2.i("HPKE KEM parameter is not set")
            return null
        } else {
            if (secondary as g8? == null) {
                u0_2.i("HPKE KDF parameter is not set")
                return null
            } else if (tertiary as f8? == null) {
                u0_2.i("HPKE AEAD parameter is not set")
                return null
            } else if (quaternary as e5_2? == null) {
                u0_2.i("HPKE variant is not set")
                return null
            } else if (kem == h8.h && (secondary as g8) != g8.d) {
                u0_2.i("Only SHA256 KDF is supported with X-Wing KEM")
                return null
            } else {
                return i8(
                    primary as h8,
                    secondary as g8,
                    tertiary as f8,
                    quaternary as e5_2
                )
            }
        }
    }

    @Throws(GeneralSecurityException::class)
    fun buildHmacParameters(): hb? {
        // A missing field returns null, but a value outside the allowed range throws. Callers must
        // handle both outcomes.
        val keySize = primary as Int?
        if (keySize == null) {
            u0_2.i("key size is not set")
            return null
        } else {
            val tagSize = secondary as Int?
            if (tagSize == null) {
                u0_2.i("tag size is not set")
                return null
            } else {
                val hashType = tertiary as gb?
                if (hashType == null) {
                    u0_2.i("hash type is not set")
                    return null
                } else if (quaternary as e5_2? == null) {
                    u0_2.i("variant is not set")
                    return null
                } else {
                    // Lower bounds apply to every hash: key of at least 16 bytes, tag of at least
                    // 10. A key of 12 bytes throws InvalidAlgorithmParameterException, while a
                    // short tag throws a plain GeneralSecurityException.
                    if (keySize < 16) {
                        throw InvalidAlgorithmParameterException(
                            String.format(
                                "Invalid key size in bytes %d; must be at least 16 bytes",
                                keySize
                            )
                        )
                    }
                    if (tagSize < 10) {
                        throw GeneralSecurityException(
                            String.format(
                                "Invalid tag size in bytes %d; must be at least 10 bytes",
                                tagSize
                            )
                        )
                    }
                    when {
                        // The upper tag limit depends on the hash. For example, tag 24 with gb.b
                        // (SHA1 per its message) throws because 24 > 20, while tag 32 with gb.d
                        // passes because 32 ≤ 32.
                        hashType === gb.b -> {
                            if (tagSize > 20) {
                                throw GeneralSecurityException(
                                    String.format(
                                        "Invalid tag size in bytes %d; can be at most 20 bytes for SHA1",
                                        tagSize
                                    )
                                )
                            }
                        }

                        hashType === gb.c -> {
                            if (tagSize > 28) {
                                throw GeneralSecurityException(
                                    String.format(
                                        "Invalid tag size in bytes %d; can be at most 28 bytes for SHA224",
                                        tagSize
                                    )
                                )
                            }
                        }

                        hashType === gb.d -> {
                            if (tagSize > 32) {
                                throw GeneralSecurityException(
                                    String.format(
                                        "Invalid tag size in bytes %d; can be at most 32 bytes for SHA256",
                                        tagSize
                                    )
                                )
                            }
                        }

                        hashType === gb.e -> {
                            if (tagSize > 48) {
                                throw GeneralSecurityException(
                                    String.format(
                                        "Invalid tag size in bytes %d; can be at most 48 bytes for SHA384",
                                        tagSize
                                    )
                                )
                            }
                        }

                        hashType === gb.f -> {
                            if (tagSize > 64) {
                                throw GeneralSecurityException(
                                    String.format(
                                        "Invalid tag size in bytes %d; can be at most 64 bytes for SHA512",
                                        tagSize
                                    )
                                )
                            }
                        }

                        else -> {
                            // A hash type outside the five handled above returns null instead of
                            // throwing.
                            u0_2.i("unknown hash type; must be SHA256, SHA384 or SHA512")
                            return null
                        }
                    }
                    // The constructor takes key size, tag size, variant and then hash type, which
                    // is not the order of the slots.
                    return hb(
                        primary as Int,
                        secondary as Int,
                        quaternary as e5_2,
                        tertiary as gb
                    )
                }
            }
        }
    }

    /**
     * Reports a failure to the callback that kind selects.
     */
    override fun m(exception: Exception?) {
        when (kind) {
            // Kind 20 handles a failed migration. The exception must be non-null here, because its
            // message is read for the log.
            20 -> {
                val result = secondary as w4.r_2
                Log.e("FlutterSecureStorage", "Data migration failed: " + exception!!.message, exception)
                val flutterSecureStorage = quaternary as w4.i_2
                // When the storage's a_3.d flag is set, g(call, result) takes over and reports to
                // result itself. Otherwise the original exception is wrapped with the algorithm
                // name from primary.
                if (flutterSecureStorage.a_3.d) {
                    Log.w("FlutterSecureStorage", "resetOnError is enabled. Deleting all data as fallback...")
                    flutterSecureStorage.g(tertiary as r0_2, result)
                } else {
                    Log.e("FlutterSecureStorage", "Set resetOnError=true to automatically delete data after migration failure.")
                    // The cause is kept on the wrapping exception, so callers still see the
                    // original migration error.
                    result.m(
                        Exception(
                            "Migration failed after algorithm change (" + primary as String + "). Enable resetOnError=true or call deleteAll().",
                            exception
                        )
                    )
                }
            }
            else -> (tertiary as w4.l).m(exception)
        }
    }

    override fun n(response: k0_2) {
        when (kind) {
            // Kind 5 combines the stored credential, the token response's b and the tenant id into
            // an h1_2 request. The request goes to the client's A along with the original
            // callback.
            5 -> {
                val tokenResponse = response as s1_2
                val request = h1_2(
                    secondary as q3.i_2,
                    tokenResponse.b,
                    primary as String
                )
                (quaternary as i9).A(request, tertiary as b0_2)
            }
            else -> {
                // Any other kind uses the kind-6 layout: the token, enrollment id and tenant id go
                // into a g1_2 request.
                val tokenResponse = response as s1_2
                val request = g1_2(
                    tokenResponse.b,
                    primary as String,
                    secondary as String,
                    2
                )
                // The client's b supplies the API client. Its b builds the URL for the fixed path,
                // and its f is passed along into that call.
                val apiClient = (quaternary as i9).b as l0_2
                // The callback passed to ca_2.K wraps both this helper and tertiary's callback.
                val callback = io.sentry.internal.debugmeta.b_2(
                    this,
                    tertiary as b0_2,
                    3,
                    false
                )
                val endpoint = apiClient.b
                ca_2.K(endpoint.b("/accounts/mfaEnrollment:withdraw", apiClient.f), request, callback, t2_2(), endpoint.b as b2.c_2)
            }
        }
    }

    fun parseUser(userJson: JSONObject): r3.e_2? {
        // Any parse failure below, including a missing required key that makes getString throw, is
        // caught and turned into a null result.
        try {
            val tokenState = userJson.getString("cachedTokenState")
            val applicationName = userJson.getString("applicationName")
            val anonymous = userJson.getBoolean("anonymous")
            var version = "2"
            val storedVersion = userJson.getString("version")
            if (storedVersion != null) {
                version = storedVersion
            }
            // A user needs at least one userInfos entry. An empty array returns null before any
            // user object is built.
            val userInfos = userJson.getJSONArray("userInfos")
            val length = userInfos.length()
            if (length == 0) {
                return null
            }
            val userInfoList = ArrayList<r3.j0_2>(length)
            for (i in 0 until length) {
                userInfoList.add(r3.j0_2.i(userInfos.getString(i)))
            }
            // The stored application name is used to look up the app instance that the rebuilt
            // user is attached to.
            val firebaseApp = m3.g_2.f(applicationName)
            val user = r3.e_2(firebaseApp, userInfoList)
            // An empty cachedTokenState leaves the user's a_3 as the constructor set it.
            if (!TextUtils.isEmpty(tokenState)) {
                val cachedToken = s1_2.i(tokenState)
                user.a_3 = cachedToken
            }
            // Only a non-anonymous record changes k, setting it to false. An anonymous one keeps
            // the value from the constructor.
            if (!anonymous) {
                user.k = false
            }
            user.j = version
            // The optional sections (metadata, second factors, passkeys) are applied only when
            // their key is present.
            if (userJson.has("userMetadata")) {
                val metadata = r3.f_2.a(userJson.getJSONObject("userMetadata"))
                if (metadata != null) {
                    user.l = metadata
                }
            }
            if (userJson.has("userMultiFactorInfo")) {
                val factorInfos = userJson.getJSONArray("userMultiFactorInfo")
                if (factorInfos != null) {
                    val factorInfoList = ArrayList<Any?>()
                    for (j in 0 until factorInfos.length()) {
                        val factorJson = JSONObject(factorInfos.getString(j))
                        val factorId = factorJson.optString("factorIdKey")
                        // Factors tagged "phone" or "totp" are parsed. Any other tag adds a null,
                        // so the list keeps one entry for each JSON element.
                        if ("phone" == factorId) {
                            factorInfoList.add(n0_2.l(factorJson))
                        } else if (Objects.equals(factorId, "totp")) {
                            factorInfoList.add(q0_2.l(factorJson))
                        } else {
                            factorInfoList.add(null)
                        }
                    }
                    user.m(factorInfoList)
                }
            }
            if (userJson.has("passkeyInfo")) {
                val passkeyInfos = userJson.getJSONArray("passkeyInfo")
                if (passkeyInfos != null) {
                    val passkeyList = ArrayList<Any?>()
                    for (i in 0 until passkeyInfos.length()) {
                        passkeyList.add(a1_2.j(JSONObject(passkeyInfos.getString(i))))
                    }
                    user.p = passkeyList
                }
            }
            return user
        } catch (e: JSONException) {
            // Each caught type is logged with Log.wtf under the tag in quaternary's a. The caller
            // gets null and no exception.
            Log.wtf((quaternary as r2.a_2).a, e)
            return null
        } catch (e: ArrayIndexOutOfBoundsException) {
            Log.wtf((quaternary as r2.a_2).a, e)
            return null
        } catch (e: IllegalArgumentException) {
            Log.wtf((quaternary as r2.a_2).a, e)
            return null
        } catch (e: f_2) {
            Log.wtf((quaternary as r2.a_2).a, e)
            return null
        }
    }

    /**
     * The second and third Task conditions are checked before the token, so a null result goes to
     * the fallback without throwing.
     */
    override fun onComplete(task: Task<Any?>) {
        val fallback = primary as r3.b_2
        val taskCompletionSource = secondary as TaskCompletionSource<Any?>
        val firebaseAuth = tertiary as FirebaseAuth
        val activity = quaternary as Activity
        // Success needs all three: a successful task, a non-null result and a non-empty token. The
        // token is wrapped in r3.c0_2 with null in the other two arguments.
        if (task.isSuccessful && task.result != null && !TextUtils.isEmpty((task.result as IntegrityTokenResponse).token())) {
            taskCompletionSource.setResult(
                r3.c0_2(
                    null,
                    (task.result as IntegrityTokenResponse).token(),
                    null
                )
            )
            return
        }
        // Every other outcome (a failed task, a null result or an empty token) logs and hands the
        // same TaskCompletionSource to fallback.b, which then has to complete it.
        val exception = task.exception
        Log.e(
            "b",
            "Play Integrity Token fetch failed, falling back to Recaptcha${if (exception == null) "" else exception.message}"
        )
        fallback.b(firebaseAuth, activity, taskCompletionSource)
    }

    override fun onSuccess(obj: Any?) {
        when (kind) {
            // On a successful kind-20 migration, the result callback is told with a null value.
            20 -> {
                Log.i("FlutterSecureStorage", "Data migration completed successfully!")
                (secondary as w4.r_2).onSuccess(null)
            }
            else -> {
                // The default branch uses the kind-21 layout. The encrypter arrives as the success
                // value.
                val encrypter = obj as x4.d_2
                val value = secondary as String
                val key = primary as String
                val storage = quaternary as w4.i_2
                val callback = tertiary as w4.l

                // The plaintext is encoded with w4.i_2.f, encrypted by c, and stored with
                // Base64.DEFAULT, which can insert line breaks. apply() updates memory at once and
                // writes to disk asynchronously.
                try {
                    // On failure, w4.i_2.a decides whether one more attempt is made. Either way the
                    // callback receives exactly one result.
                    storage.c.edit().putString(key, Base64.encodeToString(encrypter.c(value.toByteArray(w4.i_2.f)), Base64.DEFAULT)).apply()
                    callback.onSuccess(null)
                } catch (e1: Exception) {
                    // If the retry also fails, its own exception e2 is reported, not the first
                    // one. If no retry is allowed, e1 is reported.
                    if (w4.i_2.a(storage, "write", key, e1)) {
                        try {
                            storage.c.edit().putString(key, Base64.encodeToString(encrypter.c(value.toByteArray(w4.i_2.f)), Base64.DEFAULT)).apply()
                            callback.onSuccess(null)
                            return
                        } catch (e2: Exception) {
                            callback.m(e2)
                            return
                        }
                    }
                    callback.m(e1)
                }
            }
        }
    }

    /**
     * 12 bytes is one of the two values setIvSize accepts.
     */
    fun useDefaultIvSize() {
        secondary = 12
    }

    @Throws(GeneralSecurityException::class)
    fun setIvSize(ivSize: Int) {
        // Only 12 or 16 bytes are accepted. For example, setIvSize(8) throws and leaves any
        // earlier IV size in secondary unchanged.
        if (ivSize == 12 || ivSize == 16) {
            secondary = ivSize
            return
        }
        throw GeneralSecurityException(
            String.format(
                "Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes",
                ivSize
            )
        )
    }

    /**
     * Writes are quiet on failure: if the keyset manager is missing or encryption fails, only a
     * log is written, nothing is stored, and any older value under key stays.
     */
    fun encryptAndStore(key: String, value: String) {
        var ciphertext: String? = null
        // The container is looked up from the Context in secondary and the name in primary.
        // readDecrypted uses the same lookup, so both sides use the same keyset.
        val container = r3.t_2.c(secondary as Context, primary as String)
        // Throws on a null value before any encryption starts.
        Objects.requireNonNull(value)
        val androidKeysetManager: i9? = container.b
        if (androidKeysetManager == null) {
            Log.e("FirebearStorageCryptoHelper", "KeysetManager failed to initialize - unable to encrypt data")
        } else {
            try {
                // Encryption runs while holding the manager's monitor, as decryption in
                // readDecrypted does.
                synchronized(androidKeysetManager) {
                    val keysetHandle = container.b.v()
                    g5_2.u()
                    // NO_WRAP keeps the Base64 on one line, and the associated data is null, which
                    // readDecrypted must match.
                    ciphertext = Base64.encodeToString(
                        (keysetHandle.A(ca_2.b, z4_2::class.java) as z4_2)
                            .c(value.toByteArray(StandardCharsets.UTF_8), null), Base64.NO_WRAP
                    )
                }
            } catch (e: GeneralSecurityException) {
                Log.e(
                    "FirebearStorageCryptoHelper",
                    "Exception encountered while encrypting bytes:\n${e.message}"
                )
            }
        }
        if (ciphertext != null) {
            // The stored form is the prefix "ENCRYPTED:" followed by the Base64 ciphertext. The
            // prefix tells readDecrypted to decrypt it.
            val stored = "ENCRYPTED:$ciphertext"
            (tertiary as SharedPreferences).edit().putString(key, stored).apply()
        }
    }

    @Throws(InvalidAlgorithmParameterException::class)
    fun setKeySize(keySize: Int) {
        // Only 16, 24 and 32 bytes are accepted, which covers AES-128, 192 and 256. For example,
        // 20 throws and primary stays as it was.
        if (keySize == 16 || keySize == 24 || keySize == 32) {
            primary = keySize
            return
        }
        throw InvalidAlgorithmParameterException(
            String.format(
                "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                keySize
            )
        )
    }

    fun readDecrypted(key: String): String? {
        // A missing key returns null without touching the keyset.
        val encrypted =
            (tertiary as SharedPreferences).getString(key, null)
                ?: return null
        // Values without the prefix are returned as stored, without decryption.
        if (!encrypted.startsWith("ENCRYPTED:")) {
            return encrypted
        }
        // 10 is the length of "ENCRYPTED:", so only the Base64 part is decoded.
        val payload: String = encrypted.substring(10)
        var decryptedValue: String?
        val container = r3.t_2.c(secondary as Context, primary as String)
        val keysetManager: i9? = container.b
        if (keysetManager == null) {
            Log.e(
                "FirebearStorageCryptoHelper",
                "KeysetManager failed to initialize - unable to decrypt data"
            )
            decryptedValue = null
        } else {
            try {
                // The lock is the same as in encryptAndStore, and null associated data matches
                // what was used there.
                decryptedValue = synchronized(keysetManager) {
                    val keysetHandle = container.b.v()
                    g5_2.u()
                    val aead = keysetHandle.A(ca_2.b, z4_2::class.java) as z4_2
                    String(
                        aead.b(
                            Base64.decode(payload, Base64.NO_WRAP),
                            null
                        ), StandardCharsets.UTF_8
                    )
                }
            } catch (e: GeneralSecurityException) {
                Log.e(
                    "FirebearStorageCryptoHelper",
                    "Exception encountered while decrypting bytes:\n${e.message}"
                )
                decryptedValue = null
            } catch (e: IllegalArgumentException) {
                // Base64.decode throws IllegalArgumentException on malformed input. A corrupt
                // payload therefore gives null, just as a failed decryption does.
                Log.e(
                    "FirebearStorageCryptoHelper",
                    "Exception encountered while decrypting bytes:\n${e.message}"
                )
                decryptedValue = null
            }
        }
        return decryptedValue
    }

    /**
     * Kind 16 handles the first attempt of a call and kind 17 the retry. Together they allow at
     * most one fallback fetch and one refresh.
     */
    override fun then(task: Task<Any?>): Task<Any?> {
        return when (kind) {
            16 -> {
                val action = secondary as RecaptchaAction
                val auth = tertiary as FirebaseAuth
                val tenantId = primary as String
                val tokenContinuation = quaternary as r3.b_2
                // A successful first attempt is passed on as a new completed task with the same
                // result.
                if (task.isSuccessful) {
                    Tasks.forResult(task.result)
                } else {
                    val exception = task.exception
                    Objects.requireNonNull(exception)
                    // Only a q3.q_2 whose a ends with "MISSING_RECAPTCHA_TOKEN" starts the
                    // fallback. Any other failure is returned as a failed task.
                    if (exception is q3.q_2 && exception.a.endsWith("MISSING_RECAPTCHA_TOKEN")) {
                        if (Log.isLoggable("RecaptchaCallWrapper", Log.INFO)) {
                            Log.i(
                                "RecaptchaCallWrapper",
                                "Falling back to recaptcha enterprise flow for action $action"
                            )
                        }
                        // The j_2 helper is created on first use and stored on auth under auth's
                        // lock. Later calls reuse it through r().
                        if (auth.r() == null) {
                            val recaptchaHelper =
                                j_2(auth.a, auth)
                            synchronized(auth) {
                                auth.l = recaptchaHelper
                            }
                        }
                        val recaptchaHelper = auth.r()
                        val tokenTask = recaptchaHelper.w(tenantId, false, action)
                        // The kind-17 continuation stores the tenant id, the j_2 helper, the
                        // action and the token continuation in the slot order its branch reads.
                        val retry = CallbackHelper(tenantId, recaptchaHelper, action, tokenContinuation, 17)
                        // The fetched token runs through the caller's continuation first. Its
                        // outcome then reaches the kind-17 retry check.
                        tokenTask.continueWithTask(tokenContinuation).continueWithTask(retry)
                    } else {
                        Log.e(
                            "RecaptchaCallWrapper",
                            "Initial task failed for action ${action}with exception - ${exception!!.message}"
                        )
                        Tasks.forException(exception)
                    }
                }
            }
            else -> {
                val tenantId = primary as String
                // A successful task, or a failure of any other kind, is returned unchanged.
                if (!task.isSuccessful) {
                    val exception = task.exception
                    Objects.requireNonNull(exception)
                    // An invalid-token failure fetches again with the flag set to true, which the
                    // log calls a config refresh. It then re-runs the continuation.
                    if (exception is q3.q_2 && exception.a.endsWith("INVALID_RECAPTCHA_TOKEN")) {
                        if (Log.isLoggable("RecaptchaCallWrapper", Log.INFO)) {
                            Log.i(
                                "RecaptchaCallWrapper",
                                "Invalid token - Refreshing Recaptcha Enterprise config and fetching new token for tenant $tenantId"
                            )
                        }
                        // The refreshed chain is returned directly, without another kind-17
                        // wrapper, so a second invalid token is not retried.
                        return (secondary as j_2).w(
                            tenantId,
                            true,
                            tertiary as RecaptchaAction
                        ).continueWithTask(quaternary as r3.b_2)
                    }
                }
                task
            }
        }
    }

    /**
     * Sets the tag size to 16 bytes. The GCM and EAX builders require the tag size to be set.
     */
    fun useDefaultTagSize() {
        tertiary = 16
    }

    /**
     * Turns the message into a Status with b_2.y and reports it through tertiary's callback.
     */
    override fun zza_2(message: String) {
        val status = android.support.v4.media.session.b_2.y(message)
        (tertiary as b0_2).a(status)
    }
}
