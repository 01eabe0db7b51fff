// Stand-ins for coroutine types, handed on to kotlinx.coroutines: scope, Job and its key, and a
// completion signal.
package e6

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

typealias h1_2 = Job

object c0_2 {
    @JvmField val b: CoroutineContext.Key<Job> = Job
}

class e0_2(private val context: CoroutineContext) {
    fun b() = context
}

class u_2 {
    private val deferred = CompletableDeferred<Any?>()

    fun A() = deferred.isCompleted

    fun C(value: Any?) = deferred.complete(value)
}

object h0 {
    @JvmStatic
    fun a() = u_2()
}
