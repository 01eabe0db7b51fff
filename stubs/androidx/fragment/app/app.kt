// Stand-in for the data store actor's onTermination callback.
package androidx.fragment.app

fun interface q_2 {
    fun a(cause: Throwable?)
}
