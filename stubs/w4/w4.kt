// Stand-in for the secure storage plug-in's storage: values in SharedPreferences, its options, and
// the callbacks it answers.
package w4

import android.util.Log
import android.content.SharedPreferences
import io.sentry.r0_2
import java.nio.charset.Charset

interface r_2 {
    fun onSuccess(obj: Any?)

    fun m(exception: Exception?)
}

interface l : r_2

class i_2(@JvmField val c: SharedPreferences, @JvmField val a_3: Options) {
    // d: reset on error.
    class Options(@JvmField val d: Boolean)

    // Deletes all values and answers the result.
    fun g(call: r0_2, result: r_2) {
        c.edit().clear().apply()
        result.onSuccess(null)
    }

    companion object {
        @JvmField val f: Charset = Charsets.UTF_8

        // True when one retry is allowed: with reset on error, the values kept under the failed cipher
        // are dropped first.
        @JvmStatic
        fun a(storage: i_2, op: String, key: String, e: Exception): Boolean {
            Log.e("FlutterSecureStorage", "Failed to $op $key", e)
            if (!storage.a_3.d) return false
            storage.c.edit().clear().apply()
            return true
        }
    }
}
