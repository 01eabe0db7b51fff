// Stand-in for a coroutine mutex, handed on to kotlinx.coroutines' Mutex; b runs a block holding it.
package n6

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class c_2 {
    private val mutex = Mutex()

    suspend fun c() = mutex.lock()

    fun e(owner: Any?) = mutex.unlock(owner)

    suspend fun <T> b(block: suspend () -> T): T = mutex.withLock { block() }
}
