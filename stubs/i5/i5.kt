// Stand-in for the library's list copy.
package i5

object i_2 {
    @JvmStatic
    fun j0(list: Iterable<Any?>): List<Any?> = list.toList()
}
