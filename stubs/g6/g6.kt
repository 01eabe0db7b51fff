// Stand-in for the library's channel factory, handed on to kotlinx.coroutines' Channel.
package g6

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel

object j_2 {
    @JvmStatic
    fun a(capacity: Int, overflow: BufferOverflow?, flags: Int): Channel<Any?> = Channel(capacity, overflow ?: BufferOverflow.SUSPEND)
}
