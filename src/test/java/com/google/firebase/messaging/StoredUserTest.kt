/*
 * Robolectric tests for CallbackHelper.parseUser, which rebuilds a user from a stored JSON record.
 * userJson builds a full record with the token state and user infos as JSON strings, plus
 * metadata, three multi-factor entries and a passkey. An unreadable record gives null, and the
 * reason is logged under the UserParser tag of the r2.a_2 handed to the helper.
 */
package com.google.firebase.messaging

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class StoredUserTest {
    /**
     * The JSON names this same app, and the parsed user's c is expected to be this very instance.
     */
    private val app = m3.g_2("stored-user-app")
    private val helper = CallbackHelper(null, null, null, r2.a_2("UserParser"), 3)

    /**
     * cachedTokenState and each userInfos entry are stored as JSON text, not as nested objects, so
     * the parser has to read them a second time.
     */
    private fun userJson(anonymous: Boolean) = JSONObject()
        .put("cachedTokenState", JSONObject().put("idToken", "id-1").toString())
        .put("applicationName", "stored-user-app")
        .put("anonymous", anonymous)
        .put("version", "3")
        .put("userInfos", JSONArray()
            .put(JSONObject().put("uid", "u1").put("providerId", "firebase").toString())
            .put(JSONObject().put("uid", "u1").put("providerId", "phone").toString()))
        .put("userMetadata", JSONObject().put("creationTimestamp", 10L).put("lastSignInTimestamp", 20L))
        .put("userMultiFactorInfo", JSONArray()
            .put(JSONObject().put("factorIdKey", "phone").put("uid", "f1").put("phoneNumber", "+15550100"))
            .put(JSONObject().put("factorIdKey", "totp").put("uid", "f2"))
            .put(JSONObject().put("factorIdKey", "other")))
        .put("passkeyInfo", JSONArray().put(JSONObject().put("credentialId", "pk1")))

    @Test
    fun parsesAFullUser() {
        val user = helper.parseUser(userJson(false))!!
        assertSame(app, user.c)
        assertEquals(listOf("firebase", "phone"), user.e.map { it.b })
        assertEquals("id-1", user.a_3!!.b)
        assertFalse(user.k)
        assertEquals("3", user.j)
        assertEquals(20L, user.l!!.b)
        // Multi-factor entries are read by factorIdKey: phone and totp each give their own type,
        // and the unknown factor leaves null in its slot.
        assertEquals("+15550100", (user.n!![0] as q3.n0_2).b)
        assertEquals("f2", (user.n!![1] as q3.q0_2).a)
        assertNull(user.n!![2])
        assertEquals("pk1", (user.p!![0] as q3.a1_2).a)
        // The anonymous flag comes straight from the JSON.
        assertTrue(helper.parseUser(userJson(true))!!.k)
    }

    @Test
    fun unreadableUsersGiveNull() {
        // A missing version, an empty userInfos array and a token state without idToken each give
        // null rather than an exception.
        assertNull(helper.parseUser(userJson(false).apply { remove("version") }))
        assertNull(helper.parseUser(userJson(false).put("userInfos", JSONArray())))
        assertNull(helper.parseUser(userJson(false).put("cachedTokenState", "{}")))
        val logged = ShadowLog.getLogsForTag("UserParser").joinToString { it.msg }
        assertTrue(logged.contains("No value for version") && logged.contains("Not a token state"))
    }
}
