// Stand-in for the auth entry point: the app it serves and its reCAPTCHA helper.
package com.google.firebase.auth;

import com.google.android.gms.internal.firebase_auth_api.j_2;
import m3.g_2;

public class FirebaseAuth {
    public final g_2 a;
    public j_2 l;

    public FirebaseAuth(g_2 app) {
        a = app;
    }

    public j_2 r() {
        return l;
    }
}
