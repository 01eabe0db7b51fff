// Stand-ins for the auth library's user model (read from plain JSON keys), the integrity token result
// and the phone-auth reCAPTCHA step.
package r3

import android.app.Activity
import com.google.android.gms.internal.firebase_auth_api.j_2
import com.google.android.gms.internal.firebase_auth_api.s1_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.recaptcha.RecaptchaAction
import com.google.firebase.auth.FirebaseAuth
import org.json.JSONObject

// The user: c its app, e its user infos, n its second factors.
class e_2(@JvmField val c: m3.g_2, @JvmField val e: List<j0_2>) {
    @JvmField var a_3: s1_2? = null
    @JvmField var k = true
    @JvmField var j = "2"
    @JvmField var l: f_2? = null
    @JvmField var p: List<Any?>? = null
    @JvmField var n: List<Any?>? = null

    fun m(list: List<Any?>) {
        n = list
    }
}

// User info: "uid", "providerId".
class j0_2(@JvmField val a: String, @JvmField val b: String) {
    companion object {
        @JvmStatic
        fun i(json: String) = JSONObject(json).let { j0_2(it.getString("uid"), it.getString("providerId")) }
    }
}

// Metadata: "creationTimestamp", "lastSignInTimestamp"; null without a creation time.
class f_2(@JvmField val a: Long, @JvmField val b: Long) {
    companion object {
        @JvmStatic
        fun a(json: JSONObject) =
            if (json.has("creationTimestamp")) f_2(json.getLong("creationTimestamp"), json.optLong("lastSignInTimestamp")) else null
    }
}

// Token result: b the integrity token, c a reCAPTCHA token.
class c0_2(@JvmField val a: String?, @JvmField val b: String?, @JvmField val c: String?)

// Runs the wrapped call with a fetched reCAPTCHA token; b is the fallback when no integrity token came.
class b_2(private val call: (String) -> Task<Any?>) : Continuation<Any?, Task<Any?>> {
    override fun then(task: Task<Any?>): Task<Any?> = call(task.result as String)

    fun b(auth: FirebaseAuth, activity: Activity, source: TaskCompletionSource<Any?>) {
        val helper = auth.r() ?: j_2(auth.a, auth).also { synchronized(auth) { auth.l = it } }
        helper.w(null, false, RecaptchaAction("recaptchaFallback"))
            .addOnSuccessListener { source.setResult(c0_2(null, null, it as String)) }
            .addOnFailureListener { source.setException(it) }
    }
}
