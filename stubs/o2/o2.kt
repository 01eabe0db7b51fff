// Stand-in for the library's null check.
package o2

object v {
    @JvmStatic
    fun <T> f(x: T?): T = x ?: throw NullPointerException()
}
