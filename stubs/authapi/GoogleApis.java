package authapi;

import com.google.android.gms.internal.ads.q90;

/**
 * Stand-in for Google Play services' auth API list (not served by any registry).
 */
public final class GoogleApis {
    public static final q90 signInApi = new q90("Auth.GOOGLE_SIGN_IN_API");

    private GoogleApis() {
    }
}
