package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for Google Sign-In's options (not served by any registry), with the member names the
 * app code uses: the requested scopes (z), the account (A), whether an id token (B) or a server
 * auth code (C) is requested, forced refresh (D), the server client id (E), the hosted domain (F),
 * the extensions (G) and the log session id (H). I is the default sign-in options; J, K, L and M
 * are the email, openid, games-lite and games scopes.
 */
public class GoogleSignInOptions {
    public static final Scope J = new Scope("email");
    public static final Scope K = new Scope("openid");
    public static final Scope L = new Scope("https://www.googleapis.com/auth/games_lite");
    public static final Scope M = new Scope("https://www.googleapis.com/auth/games");
    public static final GoogleSignInOptions I;

    static {
        ArrayList<Scope> scopes = new ArrayList<>();
        scopes.add(new Scope("profile"));
        I = new GoogleSignInOptions(3, scopes, null, false, false, false, null, null, new HashMap<>(), null);
    }

    public final int version;
    public final ArrayList z;
    public final Account A;
    public final boolean B;
    public final boolean C;
    public final boolean D;
    public final String E;
    public final String F;
    public final HashMap G;
    public final String H;

    public GoogleSignInOptions(int version, ArrayList scopes, Account account, boolean idTokenRequested,
                               boolean serverAuthRequested, boolean forceRefresh, String serverClientId,
                               String hostedDomain, HashMap extensions, String logSessionId) {
        this.version = version;
        this.z = scopes;
        this.A = account;
        this.B = idTokenRequested;
        this.C = serverAuthRequested;
        this.D = forceRefresh;
        this.E = serverClientId;
        this.F = hostedDomain;
        this.G = extensions;
        this.H = logSessionId;
    }

    /** A copy of the extensions map (empty for null). */
    public static HashMap d(HashMap extensions) {
        return extensions == null ? new HashMap() : new HashMap(extensions);
    }
}
