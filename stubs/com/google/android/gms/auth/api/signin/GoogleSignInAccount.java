package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/**
 * Stand-in for Google Sign-In's account (not served by any registry), with the member names the
 * app code uses: the e-mail address (A), the display name (B) and the photo URL (C).
 */
public class GoogleSignInAccount {
    public final String A;
    public final String B;
    public final Uri C;

    public GoogleSignInAccount(String email, String displayName, Uri photoUrl) {
        this.A = email;
        this.B = displayName;
        this.C = photoUrl;
    }
}
