// Stand-in for the auth library's response callback: success goes to the caller's b0_2, a failure
// message to the s0's zza_2.
package io.sentry.internal.debugmeta

import com.google.android.gms.internal.firebase_auth_api.b0_2
import com.google.android.gms.internal.firebase_auth_api.s0

class b_2(private val s: s0, private val callback: b0_2, kind: Int, flag: Boolean) {
    fun a(response: Any?) = callback.b(response)

    fun b(message: String) = s.zza_2(message)
}
