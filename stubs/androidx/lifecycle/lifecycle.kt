// Stand-ins for library helpers: u0_2 logs why a parameters build gave null, and is a plain instance
// type; b1_2 is a provider.
package androidx.lifecycle

import android.util.Log

class u0_2 {
    companion object {
        @JvmStatic
        fun i(message: String) {
            Log.w("u0_2", message)
        }

        @JvmStatic
        fun t(message: String) {
            Log.e("u0_2", message)
        }
    }
}

interface b1_2 {
    fun get(): Any?
}
