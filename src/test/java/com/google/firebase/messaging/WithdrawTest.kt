/*
 * Robolectric tests for CallbackHelper roles that send a multi-factor request through an i9 client
 * and report the outcome to a b0_2 callback. The backend answers on the calling thread, either
 * with a JSON echo of the URL and request fields or with a failure message, so answers holds
 * exactly one result.
 */
package com.google.firebase.messaging

import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.firebase_auth_api.b0_2
import com.google.android.gms.internal.firebase_auth_api.i9
import com.google.android.gms.internal.firebase_auth_api.l0_2
import com.google.android.gms.internal.firebase_auth_api.s1_2
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WithdrawTest {
    /**
     * Each request's URL is the client's base address followed by the endpoint path.
     */
    private val client = i9(l0_2(i9(b2.c_2()), "http://localhost:9099/v2"))
    private val answers = ArrayList<Any?>()
    private val callback = object : b0_2 {
        override fun a(status: Status) {
            answers.add(status)
        }

        override fun b(response: Any?) {
            answers.add(response)
        }
    }

    @Test
    fun withdrawPostsTheEnrollment() {
        // The enrollment id and tenant come from the helper, and the ID token comes from the s1_2
        // passed to n.
        CallbackHelper(client, "enrollment-1", "tenant-1", callback).n(s1_2("id-1"))
        val answer = answers.single() as JSONObject
        assertEquals("http://localhost:9099/v2/accounts/mfaEnrollment:withdraw", answer.getString("url"))
        assertEquals(listOf("id-1", "enrollment-1", "tenant-1"), listOf("idToken", "mfaEnrollmentId", "tenantId").map(answer::getString))
    }

    @Test
    fun withdrawFailureReachesTheCallbackAsAStatus() {
        // An empty enrollment id makes the backend fail. The failure must reach the callback's a
        // as a Status instead of being thrown.
        CallbackHelper(client, "", "tenant-1", callback).n(s1_2("id-1"))
        assertTrue((answers.single() as Status).statusMessage!!.startsWith("INVALID_REQUEST"))
    }

    @Test
    fun credentialRequestGoesThroughTheClient() {
        // Built with a q3.i_2 in place of an enrollment id, the helper sends a credential request
        // whose credential field is the string given to q3.i_2.
        CallbackHelper(client, q3.i_2("123456"), "tenant-1", callback).n(s1_2("id-1"))
        val answer = answers.single() as JSONObject
        assertEquals(listOf("id-1", "123456", "tenant-1"), listOf("idToken", "credential", "tenantId").map(answer::getString))
    }
}
