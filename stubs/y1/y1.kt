// Stand-in for the library's provider interface that CallbackHelper implements.
package y1

interface b_2 {
    fun get(): Any?
}
