/*
 * Robolectric tests for two reCAPTCHA roles of CallbackHelper. One completes a
 * TaskCompletionSource from a Play Integrity token result. The other retries a call when it fails
 * with a missing or invalid reCAPTCHA token error. Continuations run when the main Looper is
 * idled, and tokens from j_2 take the form app/tenant/action/refresh count, so the asserts can
 * tell which tenant, action and refresh produced each one.
 */
package com.google.firebase.messaging

import android.app.Activity
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.integrity.IntegrityTokenResponse
import com.google.android.recaptcha.RecaptchaAction
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecaptchaTest {
    private val auth = FirebaseAuth(m3.g_2("recaptcha-app"))
    private val source = TaskCompletionSource<Any?>()

    private fun integrity(token: String) = Tasks.forResult<Any?>(object : IntegrityTokenResponse() {
        override fun token() = token

        override fun showDialog(activity: Activity, code: Int): Task<Int> = Tasks.forResult(0)
    })

    /**
     * onComplete is expected to finish source. Idling the main Looper runs the queued
     * continuations before the result is read.
     */
    private fun complete(task: Task<Any?>): r3.c0_2 {
        CallbackHelper(r3.b_2 { Tasks.forResult(it) }, source, auth, Activity(), 15).onComplete(task)
        shadowOf(Looper.getMainLooper()).idle()
        return source.task.result as r3.c0_2
    }

    @Test
    fun integrityTokenCompletesTheSource() {
        val result = complete(integrity("integrity-1"))
        assertEquals("integrity-1", result.b)
        // A non-empty integrity token is used as it is, and auth's reCAPTCHA helper stays unset.
        assertNull(auth.r())
    }

    @Test
    fun emptyIntegrityTokenFallsBackToRecaptcha() {
        // An empty token counts as none. result.b is null, and result.c holds a token for the
        // recaptchaFallback action with a null tenant and no refresh.
        val result = complete(integrity(""))
        assertNull(result.b)
        assertEquals("recaptcha-app/null/recaptchaFallback/0", result.c)
    }

    @Test
    fun missingTokenIsFetchedThenRefreshedOnce() {
        val seen = ArrayList<String>()
        val call = r3.b_2 { token ->
            seen.add(token)
            // The first call fails with an invalid-token error and the second succeeds. seen shows
            // the first token at refresh 0 and the retry at refresh 1.
            if (seen.size == 1) Tasks.forException(q3.q_2("ERROR_INVALID_RECAPTCHA_TOKEN", "invalid")) else Tasks.forResult("signed in")
        }
        val wrapper = CallbackHelper("tenant", RecaptchaAction("signIn"), auth, call, 16)
        // The input task has already failed with a missing-token error, which is what starts the
        // token fetch.
        val task = wrapper.then(Tasks.forException(q3.q_2("ERROR_MISSING_RECAPTCHA_TOKEN", "missing")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("signed in", task.result)
        assertEquals(listOf("recaptcha-app/tenant/signIn/0", "recaptcha-app/tenant/signIn/1"), seen)
    }

    @Test
    fun otherOutcomesPassThrough() {
        val wrapper = CallbackHelper("tenant", RecaptchaAction("signIn"), auth, r3.b_2 { Tasks.forResult(it) }, 16)
        val other = q3.q_2("ERROR_USER_DISABLED", "disabled")
        // Errors with other codes, and plain results, come back unchanged and create no reCAPTCHA
        // helper.
        assertSame(other, wrapper.then(Tasks.forException(other)).exception)
        assertEquals("ok", wrapper.then(Tasks.forResult("ok")).result)
        assertNull(auth.r())
    }
}
