// Stand-in for the auth library's status factory: a Status built from a backend error message.
package android.support.v4.media.session

import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

object b_2 {
    @JvmStatic
    fun y(message: String) = Status(CommonStatusCodes.ERROR, message)
}
