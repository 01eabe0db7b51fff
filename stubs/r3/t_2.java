// Stand-in for the auth library's keyset container: one AES key per name, made once and kept in the
// app's own preferences.
package r3;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;
import com.google.android.gms.internal.firebase_auth_api.e_2;
import com.google.android.gms.internal.firebase_auth_api.i9;
import java.security.SecureRandom;

public final class t_2 {
    // The keyset manager; null when the key could not be made or loaded.
    public final i9 b;

    private t_2(i9 b) {
        this.b = b;
    }

    public static synchronized t_2 c(Context context, String name) {
        SharedPreferences prefs = context.getSharedPreferences("r3.t_2", Context.MODE_PRIVATE);
        String stored = prefs.getString(name, null);
        try {
            byte[] key;
            if (stored == null) {
                key = new byte[32];
                new SecureRandom().nextBytes(key);
                prefs.edit().putString(name, Base64.encodeToString(key, Base64.NO_WRAP)).commit();
            } else {
                key = Base64.decode(stored, Base64.NO_WRAP);
            }
            return new t_2(new i9(new e_2(key)));
        } catch (IllegalArgumentException e) {
            Log.e("r3.t_2", "Cannot load the key for " + name, e);
            return new t_2(null);
        }
    }
}
