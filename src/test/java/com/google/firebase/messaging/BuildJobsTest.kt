/*
 * Robolectric tests for several CallbackHelper roles, each built through a different constructor:
 * permission checks, the native library path, formatted logging and a provider-style get().
 * Permissions are granted and denied through the Robolectric shadow of the application, and log
 * output is read back through ShadowLog. Only the permission test uses the shared instance, so it
 * clears CallbackHelper.instance first and getInstance() then builds a fresh helper.
 */
package com.google.firebase.messaging

import android.content.Context
import androidx.lifecycle.b1_2
import androidx.lifecycle.u0_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class BuildJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun permissionChecksKeepTheFirstAnswer() {
        // Without this reset, a helper left by another test could already hold answers from
        // earlier checks.
        CallbackHelper.instance = null
        val helper = CallbackHelper.getInstance()
        assertSame(helper, CallbackHelper.getInstance())
        shadowOf(app).grantPermissions("android.permission.ACCESS_NETWORK_STATE")
        assertFalse(helper.checkWakeLockPermission(app))
        assertTrue(helper.checkNetworkStatePermission(app))
        // Both permissions are flipped here, yet the asserts expect the same answers as before, so
        // the helper keeps what it returned on the first check.
        shadowOf(app).grantPermissions("android.permission.WAKE_LOCK")
        shadowOf(app).denyPermissions("android.permission.ACCESS_NETWORK_STATE")
        assertFalse(helper.checkWakeLockPermission(app))
        assertTrue(helper.checkNetworkStatePermission(app))
    }

    @Test
    fun libraryFileIsInThePrivateLibDir() {
        assertEquals(File(app.getDir("lib", Context.MODE_PRIVATE), "libflutter.so"), CallbackHelper(0).getLibraryFile(app))
    }

    @Test
    fun logFormattedForwardsOnlyWithAnEngineLog() {
        val helper = CallbackHelper(null, null, null, u0_2(), 3)
        // Only this call should reach the flutter tag, formatted as 3 items, 2.5%. Once quaternary
        // is cleared, the second call logs nothing.
        helper.logFormatted("%d items, %.1f%%", 3, 2.5)
        helper.quaternary = null
        helper.logFormatted("%d more", 4)
        assertEquals(listOf("3 items, 2.5%"), ShadowLog.getLogsForTag("flutter").map { it.msg })
    }

    @Test
    fun getBuildsANewKind2HelperFromTheProviders() {
        val executor = Executor { it.run() }
        val nested = object : b1_2 {
            override fun get() = this
        }
        // Every argument is a provider. The third is a b1_2 whose get() returns nested, and nested
        // returns itself.
        val helper = CallbackHelper(g5.a_2 { executor }, g5.a_2 { d2.f_2() }, object : b1_2 {
            override fun get() = nested
        }, g5.a_2 { d2.f_2() }, 3)
        val first = helper.get() as CallbackHelper
        val second = helper.get() as CallbackHelper
        assertEquals(2, first.kind)
        assertSame(executor, first.primary)
        assertSame(nested, first.tertiary)
        assertTrue(first.secondary is d2.f_2 && first.quaternary is d2.f_2)
        // Two get() calls give distinct helpers of kind 2. The d2.f_2 providers run again for each
        // helper, so secondary differs too.
        assertNotSame(first, second)
        assertNotSame(first.secondary, second.secondary)
    }
}
