// Stand-in for the data store: its data and version in memory, its lock, and a cache of the
// published state.
package g0

import androidx.fragment.app.q_2
import com.google.firebase.messaging.CallbackHelper
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// A data state: value and version.
class d_2(@JvmField val a: Any?, @JvmField val b: Int)

class f0_2(initial: Any?) {
    @JvmField val h = Cache()
    internal var data = d_2(initial, 0)
    private val lock = Coordinator()

    fun h() = lock

    // b runs a block holding the store's mutex.
    class Coordinator {
        private val mutex = Mutex()

        suspend fun <T> b(block: suspend () -> T): T = mutex.withLock { block() }
    }

    // a: the published state.
    class Cache {
        @Volatile @JvmField var a: d_2? = null

        fun I(state: d_2) {
            a = state
        }
    }

    companion object {
        @JvmStatic
        suspend fun g(store: f0_2, requireLock: Boolean): d_2 = if (requireLock) store.lock.b { store.data } else store.data
    }
}

// Under the lock: runs each init task of the helper's list on the data, writes and returns the result.
fun l(store: f0_2, helper: CallbackHelper, x: Any?): suspend () -> d_2 = {
    var value = store.data.a
    for (task in helper.tertiary as List<*>) {
        @Suppress("UNCHECKED_CAST")
        value = (task as (Any?) -> Any?)(value)
    }
    d_2(value, store.data.b + 1).also { store.data = it }
}

// Completion handler of the actor's Job: closes the helper's channel and reports the cause.
class t0_2(kind: Int, private val onTermination: q_2, private val helper: CallbackHelper) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        (helper.tertiary as SendChannel<*>).close(cause)
        onTermination.a(cause)
    }
}
