// Stand-in for the secure storage plug-in's cipher: AES-GCM over javax.crypto, through the z4_2 AEAD.
package x4

import com.google.android.gms.internal.firebase_auth_api.z4_2

open class d_2(key: ByteArray) {
    private val aead = z4_2(key)

    open fun c(bytes: ByteArray): ByteArray = aead.c(bytes, null)
}
