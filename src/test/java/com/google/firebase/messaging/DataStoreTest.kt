/*
 * Robolectric tests for CallbackHelper's data store roles. runMigrationFlow applies a list of init
 * tasks to a g0.f0_2 store, and a second helper reacts when its scope's Job ends.
 */
package com.google.firebase.messaging

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataStoreTest {
    @Test
    fun initTasksRunOnceUnderTheLock() = runBlocking {
        val runs = ArrayList<Any?>()
        val store = g0.f0_2(1)
        // The tasks run in list order on the stored value: 1 becomes 2, then 20, and the version
        // goes from 0 to 1. The second runMigrationFlow must not run them again, so runs stays [1,
        // 2].
        val helper = CallbackHelper(store, listOf({ x: Any? -> runs.add(x); x as Int + 1 }, { x: Any? -> runs.add(x); x as Int * 10 }))
        helper.runMigrationFlow()
        helper.runMigrationFlow()
        assertEquals(listOf<Any?>(1, 2), runs)
        assertEquals(listOf<Any?>(20, 1), store.h.a!!.let { listOf(it.a, it.b) })
        val plain = g0.f0_2("kept")
        // With no tasks the value stays the same, but a state is still published to the store's
        // cache.
        CallbackHelper(plain, emptyList<Any?>()).runMigrationFlow()
        assertEquals("kept", plain.h.a!!.a)
    }

    @Test
    fun aThrowingTaskRunsAgainOnTheNextCall() = runBlocking {
        var calls = 0
        val store = g0.f0_2("old")
        // The first call throws, so the tasks do not count as done. The next runMigrationFlow runs
        // them again and writes new.
        val helper = CallbackHelper(store, listOf({ _: Any? -> if (++calls == 1) throw IllegalStateException("first") else "new" }))
        assertThrows(IllegalStateException::class.java) { runBlocking { helper.runMigrationFlow() } }
        helper.runMigrationFlow()
        assertEquals(2, calls)
        assertEquals("new", store.h.a!!.a)
    }

    @Test
    fun cancelledJobClosesTheChannelAndReportsTheCause() {
        val job = Job()
        val causes = ArrayList<Throwable?>()
        val helper = CallbackHelper(CoroutineScope(job), androidx.fragment.app.q_2 { causes.add(it) }, object : e1.b_2 {})
        val cause = CancellationException("stopped")
        // Cancelling the Job should close the helper's channel and hand that same cause, once, to
        // the q_2 callback.
        job.cancel(cause)
        assertSame(cause, causes.single())
        assertTrue((helper.tertiary as Channel<*>).isClosedForSend)
    }
}
