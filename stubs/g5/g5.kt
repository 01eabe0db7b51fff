// Stand-in for the library's provider interface; the caller hands providers in.
package g5

fun interface a_2 {
    fun get(): Any?
}
