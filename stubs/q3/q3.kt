// Stand-ins for the auth library's public types: the user type, the auth exception, a credential and
// second-factor and passkey infos, each read from plain JSON keys.
package q3

import org.json.JSONObject

open class b1_2

// a: the error code.
class q_2(@JvmField val a: String, message: String) : Exception(message)

// A second-factor credential; a its verification code.
class i_2(@JvmField val a: String)

// Phone factor: "uid", "phoneNumber".
class n0_2(@JvmField val a: String, @JvmField val b: String) {
    companion object {
        @JvmStatic
        fun l(json: JSONObject) = n0_2(json.getString("uid"), json.getString("phoneNumber"))
    }
}

// TOTP factor: "uid".
class q0_2(@JvmField val a: String) {
    companion object {
        @JvmStatic
        fun l(json: JSONObject) = q0_2(json.getString("uid"))
    }
}

// Passkey: "credentialId".
class a1_2(@JvmField val a: String) {
    companion object {
        @JvmStatic
        fun j(json: JSONObject) = a1_2(json.getString("credentialId"))
    }
}
